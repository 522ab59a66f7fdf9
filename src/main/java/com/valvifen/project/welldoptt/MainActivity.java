/*
 * Runs a handwriting screen: the page buttons go to WritingPageUtils, which reports back through
 * onPageChanged to update the page number, while undo, redo and pen colour act directly on
 * HandWritingView. Background images are gathered into Record folders from the DCIM and Pictures
 * trees, when storage may be read, plus the built-in background assets, and a chosen image is
 * decoded onto the view. A list of intro animations, named after the json assets, is hidden when
 * message 0 arrives through a main-thread Handler. The folder list is rebuilt from scratch on each
 * loadFolders call, first in onCreate and again once the storage permission is granted.
 */
package com.valvifen.project.welldoptt;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvifen.project.welldoptt.adapter.ColorAdapter;
import com.valvifen.project.welldoptt.adapter.FolderAdapter;
import com.valvifen.project.welldoptt.adapter.ImageAdapter;
import com.valvifen.project.welldoptt.b.Record;
import com.valvifen.project.welldoptt.b.StrokeInfo;
import com.valvifen.project.welldoptt.c.BitmapUtils;
import com.valvifen.project.welldoptt.c.PermissionUtils;
import com.valvifen.project.welldoptt.c.WritingPageUtils;
import com.valvifen.project.welldoptt.view.ColorPicker;
import com.valvifen.project.welldoptt.view.ColorShape;
import com.valvifen.project.welldoptt.view.HandWritingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The writing pad: pages of strokes, pen colours, page backgrounds and the intro animations.
 */
public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        Handler.Callback, ColorAdapter.ColorSelectListener, WritingPageUtils.PageChangeListener {

    /**
     * Request code for the storage permission; onRequestPermissionsResult ignores results carrying
     * any other code.
     */
    private static final int STORAGE_REQUEST = 1;

    private HandWritingView handWritingView;
    private WritingPageUtils pageUtils;
    private TextView pageText;

    private ColorShape colorShape;
    private ColorPicker colorPicker;
    private ColorAdapter colorAdapter;

    private View chooser;
    private FolderAdapter folderAdapter;
    private ImageAdapter imageAdapter;
    /**
     * Every shown folder, photo folders first and built-in backgrounds last; addPhotoFolders
     * appends to it while loadFolders builds it, and showImages reads it.
     */
    private List<Record> folders = new ArrayList<>();

    private RecyclerView animationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        handWritingView = findViewById(R.id.handWritingView);
        pageUtils = new WritingPageUtils(handWritingView, this);
        pageUtils.setListener(this);
        pageText = findViewById(R.id.page);
        // Called once by hand so the counter shows the starting page before any change is
        // reported; it needs pageText assigned first.
        onPageChanged();

        colorShape = findViewById(R.id.colorShape);
        colorPicker = findViewById(R.id.colorPicker);
        // ColorPicker installs its own ColorAdapter in its constructor, so this cast holds for the
        // layout's picker.
        colorAdapter = (ColorAdapter) colorPicker.getAdapter();
        colorAdapter.setListener(this);

        for (int id : new int[]{R.id.previous, R.id.next, R.id.add, R.id.delete, R.id.undo, R.id.redo,
                R.id.colorShape, R.id.background}) {
            findViewById(id).setOnClickListener(this);
        }

        chooser = findViewById(R.id.chooser);
        folderAdapter = new FolderAdapter(this, 2);
        imageAdapter = new ImageAdapter(this, false, 3, getResources().getDimensionPixelSize(R.dimen.image_spacing));
        imageAdapter.setShowSelect(false);
        ListView folderList = findViewById(R.id.folders);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(this);
        GridView imageGrid = findViewById(R.id.images);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(this);

        animationList = findViewById(R.id.animations);
        animationList.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<String> names = new ArrayList<>();
        for (String file : listAssets("json")) {
            // Strips the extension for display, e.g. "wave.json" becomes "wave"; replace removes
            // every occurrence, not just a trailing one.
            names.add(file.replace(".json", ""));
        }
        // The Handler runs on the main looper with this activity as its callback, so the adapter's
        // messages reach handleMessage on the UI thread.
        animationList.setAdapter(new AnimationListAdapter(names, new Handler(Looper.getMainLooper(), this)));

        // When checkAndRequest reports false, only the built-in backgrounds are listed until
        // onRequestPermissionsResult rebuilds the list.
        loadFolders(PermissionUtils.checkAndRequest(this, STORAGE_REQUEST, Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request can come back with empty arrays; only the first result is read,
        // since a single permission is asked for.
        if (requestCode != STORAGE_REQUEST || grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFolders(true);
        } else if (!PermissionUtils.shouldShowRationale(this, permissions)) {
            // Denied for good: only the app's settings can grant it now.
            PermissionUtils.openAppSettings(this, requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous: pageUtils.previousPage(true); break;
            case R.id.next: pageUtils.nextPage(); break;
            case R.id.add: pageUtils.addPage(); break;
            case R.id.delete: pageUtils.deletePage(); break;
            case R.id.undo: handWritingView.undo(); break;
            case R.id.redo: handWritingView.redo(); break;
            // Both panels hide again by themselves: the picker once a colour is picked, the
            // chooser once an image is picked in onItemClick.
            case R.id.colorShape: colorPicker.setVisibility(View.VISIBLE); break;
            case R.id.background: chooser.setVisibility(View.VISIBLE); break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The folder ListView and the image GridView both send their clicks here, so the parent's
        // id tells them apart.
        if (parent.getId() == R.id.folders) {
            folderAdapter.setSelectedIndex(position);
            showImages(folderAdapter.getFolder(position));
        } else {
            StrokeInfo image = imageAdapter.getImage(position);
            // Built-in images carry "assets" as their name, set in loadFolders, and decode from
            // the asset path; photos carry their file name and are decoded from storage through
            // decodeScaledFile.
            handWritingView.setBackgroundBitmap("assets".equals(image.name)
                    ? BitmapUtils.decodeAsset(this, image.path)
                    : BitmapUtils.decodeScaledFile(this, image.path, 1f));
            // setBackgroundBitmap only stores the bitmap, so the view must be invalidated here to
            // show it.
            handWritingView.redraw();
            chooser.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 comes at the end of an intro animation.
        if (msg.what == 0) {
            animationList.setVisibility(View.GONE);
        }
        // Returning true marks every message as handled, including ones other than 0.
        return true;
    }

    @Override
    public void onColorSelected() {
        handWritingView.setPaintColor(colorAdapter.getSelectedColor());
        colorShape.setColor(colorAdapter.getSelectedColor());
    }

    @Override
    public void onPageChanged() {
        // getCurrentPage counts from zero, so page index 0 shows as "1".
        pageText.setText(String.valueOf(pageUtils.getCurrentPage() + 1));
    }

    /**
     * The photo folders, when they may be read, then the built-in backgrounds.
     */
    private void loadFolders(boolean withPhotos) {
        // A fresh list on each call, so a second load after the permission grant does not
        // duplicate folders; the adapter is handed the new list below.
        folders = new ArrayList<>();
        if (withPhotos) {
            // DCIM then Pictures, each searched to any depth; a missing or unreadable directory
            // adds nothing.
            addPhotoFolders(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            addPhotoFolders(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        }
        Record backgrounds = new Record();
        backgrounds.path = "assets/background";
        backgrounds.name = "background";
        backgrounds.images = new ArrayList<>();
        for (String name : listAssets("background")) {
            // The name "assets" marks these as built-in for onItemClick; the path is relative to
            // the assets root, e.g. "background/paper.png".
            backgrounds.images.add(new StrokeInfo("background/" + name, "assets", 0));
        }
        // Expects at least one background asset, the first one becoming the folder's cover.
        backgrounds.cover = backgrounds.images.get(0);
        folders.add(backgrounds);

        folderAdapter.setFolders(folders);
        folderAdapter.setSelectedIndex(0);
        // Row 0 is the all row, so selecting it goes with showImages(null), which lists every
        // folder's images.
        showImages(null);
    }

    private void addPhotoFolders(File dir) {
        // listFiles gives null when the directory is missing or cannot be read, which ends this
        // branch.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Record folder = new Record();
        folder.path = dir.getPath();
        folder.name = dir.getName();
        folder.images = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are added before their parent, because the parent is only added after
                // the loop; a directory holding only subfolders, like Pictures holding Trip, adds
                // just those.
                addPhotoFolders(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                folder.images.add(new StrokeInfo(file.getPath(), file.getName(), file.lastModified()));
            }
        }
        // Folders without images are left out, so every listed photo folder has a cover.
        if (!folder.images.isEmpty()) {
            folder.cover = folder.images.get(0);
            folders.add(folder);
        }
    }

    /**
     * The images of one folder, or of every folder for the "all" row (null).
     */
    private void showImages(Record folder) {
        List<StrokeInfo> images = new ArrayList<>();
        for (Record record : folders) {
            // Records are compared by identity, not by path.
            if (folder == null || folder == record) {
                images.addAll(record.images);
            }
        }
        imageAdapter.setImages(images);
    }

    private String[] listAssets(String path) {
        try {
            // AssetManager returns bare names relative to the given directory, which is why
            // loadFolders prefixes "background/".
            return getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable asset directory counts as empty, so the callers' loops add nothing.
            return new String[0];
        }
    }
}
