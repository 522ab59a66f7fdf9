package com.valvifen.project.welldoptt.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.InputStream;

public class BitmapUtils {
    public static Bitmap decodeAsset(Context context, String which) {
        Bitmap b = null;
        InputStream in;
        BitmapFactory.Options options;

        try {
            in = context.getAssets().open(which);
            // No bounds pass runs first, so outWidth and outHeight are 0 and the 10x10 target
            // changes nothing: the asset is decoded at full size.
            options = configureOptions(context, new BitmapFactory.Options(), 10, 10);

            b = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    public static Bitmap decodeScaledFile(Context context, String which, float scale) {
        BitmapFactory.Options options;
        Display display;

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, and the
        // sizes below depend on it.
        BitmapFactory.decodeFile(which, options);

        display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        int deviceWidth = display.getWidth();
        int deviceHeight = display.getHeight();

        int bitmapWidth = (int)(options.outWidth * scale);
        int bitmapHeight = (int)(options.outHeight * scale);

        // The target is the scaled image size, capped at the screen size. For example, a 4000x3000
        // file at scale 0.5 on a 1080x1920 screen gives a 1080x1500 target.
        Bitmap ret = BitmapFactory.decodeFile(which,
                configureOptions(context, options, Math.min(deviceWidth, bitmapWidth), Math.min(deviceHeight, bitmapHeight)));

        // Null when the file is missing or not an image.
        if (ret != null) Log.e("xxx", ret.getByteCount() + "");

        return ret;
    }


    /**
     * The sample size must be computed while outWidth and outHeight still hold the full image
     * size. inDensity = density * max ratio / inSampleSize makes the decoder scale the subsampled
     * result down to fit inside width x height.
     */
    public static BitmapFactory.Options configureOptions(Context context, BitmapFactory.Options options, int width, int height) {
        int density = context.getResources().getDisplayMetrics().densityDpi;

        options.inSampleSize = calculateSampleSize(options, width, height);

        double sx = (double)options.outWidth / width,
                sy = (double)options.outHeight / height,
                s = ((sx > sy) ? sx : sy) / options.inSampleSize;

        options.inScaled = true;
        options.inDensity = (int)(density * s);
        options.inTargetDensity = density;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return options;
    }

    public static int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
        int bitmapHeight = options.outHeight, bitmapWidth = options.outWidth, inSampleSize = 1;

        // Doubles the sample size while both halves still exceed the target. For example, a
        // 4000x3000 image with a 1000x1000 target stops at 2, so the final fit is left to density
        // scaling.
        if (bitmapHeight > height || bitmapWidth > width) {
            int halfHeight = bitmapHeight / 2;
            int halfWidth = bitmapWidth / 2;

            while ((halfHeight / inSampleSize) > height && (halfWidth / inSampleSize) > width) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
