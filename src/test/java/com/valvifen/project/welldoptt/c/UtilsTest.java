/*
 * Unit checks for the NameUtils, LogUtils and BitmapUtils helpers under Robolectric: the shape of
 * random names and timestamps, the tag and message LogUtils builds from its caller, and how
 * BitmapUtils subsamples and scales a large file.
 */
package com.valvifen.project.welldoptt.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void namesAreFourLettersAndTimestampsUseTheDayClock() {
        assertTrue(NameUtils.randomLetters().matches("[a-z]{4}"));

        // The default zone is global to the JVM, so it is restored in finally for later tests.
        TimeZone saved = TimeZone.getDefault();
        // A zone where it is now 15:00 or later, when a 12-hour clock would say 03.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks an offset that puts local time at 15:00; e.g. at 20 UTC, (15 - 20 + 24) % 24 = 19,
        // and 20 + 19 wraps to 15.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (15 - utcHour + 24) % 24));
        try {
            // The second underscore-separated field of the timestamp is read as the hour.
            int hour = Integer.parseInt(NameUtils.formatTimestamp().split("_")[1]);
            assertTrue("hour " + hour, hour >= 15);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void logTagAndMessageNameTheCaller() {
        String[] tagAndMessage = LogUtils.getTagAndMessage("hello");

        // The tag joins LogUtils and the calling class's simple name; the message puts the calling
        // method and its line before the text.
        assertEquals("LogUtils--UtilsTest", tagAndMessage[0]);
        assertTrue(tagAndMessage[1], tagAndMessage[1].matches("logTagAndMessageNameTheCaller\\(\\):\\d+->hello"));
    }

    @Test
    public void scaledFileFitsTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DisplayMetrics screen = context.getResources().getDisplayMetrics();

        Bitmap bitmap = BitmapUtils.decodeScaledFile(context, file.getPath(), 1f);

        // Subsampled by 4, then density-scaled by what the subsampling left over.
        assertEquals(screen.widthPixels, bitmap.getWidth());
        assertEquals(screen.widthPixels, bitmap.getHeight());
        // On a portrait screen the width is the smaller side, so a square image fits by width.
        assertTrue(screen.widthPixels < screen.heightPixels);
    }

    @Test
    public void sampleSizeHalvesWhileBothHalvesExceedTheTarget() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000x3000 halves to 2000x1500, both over 1000, giving 2; halving again gives 1000x750,
        // which is not over, so it stops there.
        assertEquals(2, BitmapUtils.calculateSampleSize(options, 1000, 1000));
        // Half the width, 2000, is not over 4000, so there is no subsampling.
        assertEquals(1, BitmapUtils.calculateSampleSize(options, 4000, 1000));
    }
}
