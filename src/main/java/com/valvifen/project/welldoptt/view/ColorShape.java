/*
 * Draws a round color swatch: a circle filled with the chosen color and outlined in light gray,
 * sized from the smaller measured side. setColor stores the color and invalidates, so onDraw
 * repaints with it.
 */
package com.valvifen.project.welldoptt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ColorShape extends View{
    private int color=Color.BLACK;
    private int borderColor=Color.LTGRAY;
    private int strokeWidth=4;
    private int radius;
    private int width,height;
    private Paint fillPaint;
    private Paint strokePaint;
    public ColorShape(Context context) {
        this(context,null);
    }

    public ColorShape(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ColorShape(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints(){
        strokePaint=new Paint();
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint=new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width=MeasureSpec.getSize(widthMeasureSpec);
        height=MeasureSpec.getSize(heightMeasureSpec);
        // For a 100 by 60 view the radius is 30; both circles use 26, so the 4-pixel outline spans
        // 24 to 28 from the center and stays inside the view.
        radius=(Math.min(width, height))/2;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The filter adds anti-aliasing and bitmap filtering to every paint drawn here, smoothing
        // the circle edges although neither paint sets those flags.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();

        // 先填充颜色 再描边
        fillPaint.setColor(color);
        // The fill goes first so the outline is painted over its rim.
        canvas.drawCircle(width/2,height/2,radius-strokeWidth,fillPaint);
        strokePaint.setColor(borderColor);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(width/2,height/2,radius-strokeWidth,strokePaint);

        canvas.restore();
    }
}
