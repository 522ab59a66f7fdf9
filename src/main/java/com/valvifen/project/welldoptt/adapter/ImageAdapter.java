/*
 * Backs a grid of images described by StrokeInfo, with an optional camera tile at position 0 and a
 * selection set that marks chosen images with a checkmark and a mask. When shown, the camera tile
 * shifts every image position by one, and getCount, getItemViewType, getImage and getView all
 * apply that same offset. The selection is kept apart from the image list and is changed by
 * toggleSelection and selectByPaths. setImages clears it whenever it replaces the images.
 * Thumbnails are cropped to a square whose side is the screen width divided by the column count.
 */
package com.valvifen.project.welldoptt.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valvifen.project.welldoptt.R;
import com.valvifen.project.welldoptt.b.StrokeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

    private final int spacing;
    private Context context;
    private LayoutInflater inflater;

    private boolean showCamera = true;
    /**
     * setShowSelect does not refresh the list, so a change only appears when rows are next bound.
     */
    private boolean showSelect = true;

    /**
     * Side of each square thumbnail in pixels: a 1080-pixel-wide display with colNum 3 gives 360.
     */
    final int imageSize;

    private List<StrokeInfo> images = new ArrayList<StrokeInfo>();
    private List<StrokeInfo> selectedImages = new ArrayList<StrokeInfo>();

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ImageAdapter(Context context, boolean showCamera, int colNum, int spacing) {
        this.context = context;
        this.spacing = spacing;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        // Display.getSize is available from API 13, and older versions fall back to getWidth.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2){
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        }else{
            width = wm.getDefaultDisplay().getWidth();
        }
        // A colNum of 0 throws ArithmeticException here, because this is integer division.
        imageSize = width / colNum;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    public void setShowCamera(boolean b) {
        if (showCamera == b) return;
        showCamera = b;
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void toggleSelection(StrokeInfo image) {
        // contains and remove go by StrokeInfo equality, so toggling the same image twice leaves
        // it unselected.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the current selection without clearing it; paths are matched ignoring case and
     * unknown or already selected paths are skipped. Only refreshes if something is selected.
     */
    public void selectByPaths(ArrayList<String> paths) {
        for (String p : paths) {
            StrokeInfo image = findImage(p);
            if (image != null && !selectedImages.contains(image)) selectedImages.add(image);
        }
        if (selectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    private StrokeInfo findImage(String path) {
        if (images != null && images.size() > 0) {
            for (StrokeInfo image : images) {
                if (image.path.equalsIgnoreCase(path)) return image;
            }
        }
        return null;
    }

    public void setImages(List<StrokeInfo> imgs) {
        // Cleared first so that no selection from the old list carries over to the new images.
        selectedImages.clear();
        if (imgs != null && imgs.size() > 0) {
            // The caller's non-empty list is kept by reference, and an empty or null argument
            // empties the current list in place.
            images = imgs;
        } else {
            images.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types, the camera tile and an image, so recycled image views are
        // never handed to the camera position.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera) {
            // Type 0 is only the camera tile at position 0, and every other position is type 1.
            return position == 0 ? 0 : 1;
        } else {
            return 1;
        }
    }

    @Override
    public int getCount() {
        // For example, 10 images give 11 items with the camera tile and 10 without it.
        return showCamera ? images.size() + 1 : images.size();
    }

    /**
     * Null marks the camera tile. With the camera shown, position 3 gives images.get(2).
     */
    public StrokeInfo getImage(int i) {
        if (showCamera) {
            if (i == 0) return null;
            return images.get(i - 1);
        } else {
            return images.get(i);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isShowCamera()) {
            if (position == 0) {
                // The camera tile is inflated fresh on every call, ignoring convertView.
                convertView = inflater.inflate(R.layout.list_item_camera, parent, false);
                return convertView;
            }
        }
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_image, parent, false);
            holder = new ImageViewHolder(convertView);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // bindImage returns early on null, but getImage yields null only for the camera tile,
        // which has already returned above.
        if (holder != null) holder.bindImage(getImage(position));

        return convertView;
    }

    class ImageViewHolder {
        ImageView image;
        ImageView checkmark;
        View mask;

        ImageViewHolder(View view) {
            image = view.findViewById(R.id.image);
            checkmark = view.findViewById(R.id.checkmark);
            mask = view.findViewById(R.id.mask);
            view.setTag(this);
        }

        void bindImage(StrokeInfo imageStroke) {
            if (imageStroke == null) return;
            if (showSelect) {
                checkmark.setVisibility(View.VISIBLE);
                // A selected image gets the selected checkmark and a visible mask, while an
                // unselected one gets the other checkmark with the mask gone.
                if (selectedImages.contains(imageStroke)) {
                    checkmark.setImageResource(R.drawable.btn_selected);
                    mask.setVisibility(View.VISIBLE);
                } else {
                    checkmark.setImageResource(R.drawable.btn_unselected);
                    mask.setVisibility(View.GONE);
                }
            } else {
                checkmark.setVisibility(View.GONE);
            }
            // Names containing "assets" load the path from the app's assets; otherwise the path is a
            // file and is only loaded if it exists, else the error image shows.
            if (!imageStroke.name.contains("assets")) {
                // A missing file shows the error image directly instead of starting a Picasso
                // load.
                File file = new File(imageStroke.path);
                if (file.exists()) {
                    Picasso.with(context)
                            .load(file)
                            .placeholder(R.drawable.default_error)
                            .tag("MultiImageSelectorFragment")
                            .resize(imageSize, imageSize)
                            .centerCrop().into(image);
                } else {
                    image.setImageResource(R.drawable.default_error);
                }
            } else {
                Picasso.with(context)
                        .load("file:///android_asset/" + imageStroke.path)
                        .placeholder(R.drawable.default_error)
                        .tag("MultiImageSelectorFragment")
                        .resize(imageSize, imageSize)
                        .centerCrop().into(image);
            }
        }
    }
}
