/*
 * Lists folder Records with one extra "all photos" row whose place depends on displayMode.
 * getCount, getFolder and getView share the same mapping from list positions to the folders list.
 * selectedIndex decides which row shows its indicator. Rows are recycled through a
 * FolderViewHolder kept as the view's tag, and covers load through Picasso, either from a file or
 * from the app's assets.
 */
package com.valvifen.project.welldoptt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvifen.project.welldoptt.R;
import com.valvifen.project.welldoptt.b.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * setFolders either swaps in the caller's non-empty list or calls clear() on whichever list is
     * currently held, which may be one passed in earlier.
     */
    private List<Record> folders = new ArrayList<Record>();

    /**
     * Counted in adapter positions, including the all row, and compared with getView's position;
     * it starts on position 0.
     */
    int selectedIndex = 0;

    int coverSize;

    private int displayMode;

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    public FolderAdapter(Context context, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
    }

    public void setFolders(List<Record> folders) {
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 folders this gives 4 rows in mode 2 or any mode other than 3, and 3 rows in mode
        // 3.
        if (displayMode == 2) {
            return folders.size() + 1;
        } else if (displayMode == 3) {
            return folders.size();
        }
        return folders.size() + 1;
    }

    /**
     * Turns an adapter position into a folder, returning null for the all row. For example, in
     * mode 2 position 2 gives folders.get(1).
     */
    public Record getFolder(int i) {
        if (displayMode == 2) {
            if (i == 0) return null;
            return folders.get(i - 1);
        } else if (displayMode == 3) {
            // In mode 3 position 1 is the all row, and every other position i maps directly to
            // folders.get(i).
            if (i == 1) return null;
            return folders.get(i);
        }
        if (i == 0) return null;
        return folders.get(i - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_folder, parent, false);
            holder = new FolderViewHolder(convertView);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        if (holder != null) {
            // The all row sits at position 1 in mode 3 and at 0 otherwise, matching where
            // getFolder returns null.
            int allPos = displayMode != 3 ? 0 : 1;
            if (position == allPos) {
                holder.name.setText(R.string.folder_all);
                holder.path.setText("/sdcard");
                // The count is the sum from countPhotos, so folders of 5 and 7 images show 12
                // followed by the photo unit string.
                holder.size.setText(String.format("%d%s", countPhotos(), context.getResources().getString(R.string.photo_unit)));
                if (folders.size() > 0) {
                    // The all row borrows the first folder's cover. With no folders the cover view
                    // is left unchanged, showing whatever a recycled row held.
                    Record folder = folders.get(0);
                    if (folder != null && folder.cover != null) {
                        File file = new File(folder.cover.path);
                        // Here the default image appears only if loading fails, while bindFolder
                        // shows it as a placeholder during the load.
                        Picasso.with(context).load(file)
                                .error(R.drawable.default_error)
                                .resizeDimen(R.dimen.folder_cover_size, R.dimen.folder_cover_size)
                                .centerCrop().into(holder.cover);
                    } else {
                        holder.cover.setImageResource(R.drawable.default_error);
                    }
                }
            } else {
                holder.bindFolder(getFolder(position));
            }
            // Runs for the all row too, so that row can carry the indicator when it is selected.
            if (selectedIndex == position) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    class FolderViewHolder {
        ImageView cover;
        TextView name;
        TextView path;
        TextView size;
        ImageView indicator;

        FolderViewHolder(View view) {
            cover = view.findViewById(R.id.cover);
            name = view.findViewById(R.id.name);
            path = view.findViewById(R.id.path);
            size = view.findViewById(R.id.size);
            indicator = view.findViewById(R.id.indicator);
            // The holder is stored as the tag so getView can fetch it from a recycled convertView
            // instead of repeating the lookups.
            view.setTag(this);
        }

        void bindFolder(Record folder) {
            if (folder == null) return;
            name.setText(folder.name);
            path.setText(folder.path);
            if (folder.images != null) {
                size.setText(String.format("%d%s", folder.images.size(), context.getResources().getString(R.string.photo_unit)));
            } else {
                // "*" stands in for the count when a folder has no images list.
                size.setText("*" + context.getResources().getString(R.string.photo_unit));
            }
            if (folder.cover!=null) {
                if (!folder.path.contains("asset")) {
                    File file = new File(folder.cover.path);
                    Picasso.with(context).load(file)
                            .placeholder(R.drawable.default_error)
                            .resizeDimen(R.dimen.folder_cover_size, R.dimen.folder_cover_size)
                            .centerCrop().into(cover);
                } else {
                    Picasso.with(context).load("file:///android_asset/" + folder.cover.path)
                            .placeholder(R.drawable.default_error)
                            .tag("MultiImageSelectorFragment")
                            .resizeDimen(R.dimen.folder_cover_size, R.dimen.folder_cover_size)
                            .centerCrop().into(cover);
                }

            } else {
                cover.setImageResource(R.drawable.default_error);
            }
        }
    }

    /**
     * A folder without an images list counts as none, as bindFolder allows.
     */
    private int countPhotos() {
        int count = 0;
        // An empty or missing list gives 0.
        if (folders == null || folders.size() <= 0) {
            return count;
        }
        for (Record folder : folders) {
            if (folder.images != null) count += folder.images.size();
        }
        return count;
    }

    public void setSelectedIndex(int i) {
        // Setting the same index again skips a needless refresh.
        if (selectedIndex == i) return;
        selectedIndex = i;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
