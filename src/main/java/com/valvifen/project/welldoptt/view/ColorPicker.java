package com.valvifen.project.welldoptt.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.valvifen.project.welldoptt.adapter.ColorAdapter;

/**
 * The pen colour list: one ColorAdapter button per colour, hidden until shown and again once a
 * colour is picked.
 */
public class ColorPicker extends RecyclerView {

    public ColorPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets this picker, so picking a colour hides it again through onColorPicked.
        setAdapter(new ColorAdapter(context, this));
        // Starts hidden; the colour swatch click shows it.
        setVisibility(GONE);
    }

    public void onColorPicked() {
        setVisibility(GONE);
    }
}
