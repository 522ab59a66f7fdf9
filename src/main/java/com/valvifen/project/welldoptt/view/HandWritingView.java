/*
 * Draws finger strokes over an optional background: touch events build one Path, which on lift is
 * stored as a StrokePath with the current Paint and then reset for the next stroke. onDraw paints
 * the stretched background, every stored stroke in order, then the stroke in progress. Undo and
 * redo move strokes between the two lists, and the getters and setters hand out those live lists
 * and swap new ones in without redrawing.
 */
package com.valvifen.project.welldoptt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvifen.project.welldoptt.b.StrokePath;

import java.util.ArrayList;
import java.util.List;

/**
 * The page drawn on by finger: each finished stroke becomes a StrokePath in the paint list, and
 * undone strokes wait in the redo list.
 */
public class HandWritingView extends View {

    /**
     * One shared Paint for the stroke in progress; setPaintColor changes it in place.
     */
    private Paint paint;
    private Path path = new Path();

    private List<StrokePath> paintList = new ArrayList<>();
    private List<StrokePath> redoList = new ArrayList<>();

    private Bitmap backgroundBitmap;

    public HandWritingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so extra-finger events match no case and only trigger a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                // A new stroke ends what could be redone.
                paintList.add(new StrokePath(paint, path));
                redoList.clear();
                // Reset so the finished stroke is not drawn a second time as the stroke in
                // progress.
                path.reset();
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the MOVE and UP events that follow keep arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundBitmap != null) {
            // A null source rect takes the whole bitmap, stretched to the view's size without
            // keeping its aspect ratio.
            canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        for (StrokePath strokePath : paintList) {
            strokePath.draw(canvas);
        }
        // The stroke in progress is drawn last, on top; after a lift the path is empty.
        canvas.drawPath(path, paint);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void undo() {
        if (!paintList.isEmpty()) {
            // Last in, first out: with strokes A and B, undo leaves [A] with redo list [B]; a
            // second undo gives [] and [B, A], and redo then restores A.
            redoList.add(paintList.remove(paintList.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!redoList.isEmpty()) {
            paintList.add(redoList.remove(redoList.size() - 1));
            invalidate();
        }
    }

    /**
     * Empties the strokes and the redo list; the background stays.
     */
    public void clear() {
        paintList.clear();
        redoList.clear();
        invalidate();
    }

    public void redraw() {
        invalidate();
    }

    public List<StrokePath> getPaintList() {
        return paintList;
    }

    public void setPaintList(List<StrokePath> paintList) {
        // Stores the given list itself and does not invalidate; call redraw to show it.
        this.paintList = paintList;
    }

    public List<StrokePath> getRedoList() {
        return redoList;
    }

    public void setRedoList(List<StrokePath> redoList) {
        this.redoList = redoList;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    /**
     * Null means no background.
     */
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }
}
