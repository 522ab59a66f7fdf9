/*
 * Holds its own copies of a paint and a path, so later changes to the originals leave this
 * recorded stroke unchanged when drawn.
 */
package com.valvifen.project.welldoptt.b;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class StrokePath {

    private Paint paint;
    private Path path;

    public StrokePath(Paint paint, Path path) {
        this.paint = new Paint(paint);  // 深层拷贝
        this.path = new Path(path);
    }

    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
