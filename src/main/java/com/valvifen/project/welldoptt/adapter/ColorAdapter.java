/*
 * Shows one button per color from the colorPickerList array resource in a RecyclerView, painting
 * each button with its color. A click stores that position and color in the adapter, then notifies
 * the listener set through setListener, then the ColorPicker. Either of them can read the choice
 * back through getSelectedColor and getSelectedPosition. setListener has to be called before any
 * click, since the click calls the listener without a null check.
 */
package com.valvifen.project.welldoptt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvifen.project.welldoptt.R;
import com.valvifen.project.welldoptt.view.ColorPicker;

public class ColorAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Before any click this holds the value 0, which need not equal colors[0], even though
     * selectedPosition also starts at 0.
     */
    private int selectedColor = 0;

    private int selectedPosition = 0;

    private int[] colors;

    private ColorSelectListener listener;

    private ColorPicker picker;

    public ColorAdapter(Context context, ColorPicker picker){
        this.context = context;
        this.picker = picker;
        //获得颜色
        this.colors = context.getResources().getIntArray(R.array.colorPickerList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createColorHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindColor((ColorViewHolder) viewHolder, i);
    }

    public void setListener(ColorSelectListener listener){
        this.listener = listener;
    }

    public int getSelectedColor(){
        return selectedColor;
    }

    public ColorAdapter.ColorViewHolder createColorHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false);
        Log.d(" ColorViewAdapter", "list:" + colors.length);
        return new ColorAdapter.ColorViewHolder(itemView);
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public void bindColor(ColorAdapter.ColorViewHolder holder, final int position){
        // The button's background is the color itself, so the item count and the colors both come
        // from the one array read in the constructor.
        holder.colorButton.setBackgroundColor(colors[position]);
        holder.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are set before the callbacks run, so the listener and the picker
                // already see the new choice.
                selectedPosition = position;
                selectedColor = colors[position];
                // The listener is notified first and the picker second.
                listener.onColorSelected();
                picker.onColorPicked();
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public interface ColorSelectListener{
        void onColorSelected();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder{
        public Button colorButton;

        //必须传入view，因为调用父类接口需要
        public ColorViewHolder(View v){
            super(v);
            this.colorButton = v.findViewById(R.id.color);
        }
    }

}
