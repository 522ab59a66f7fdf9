/*
 * Drives MainActivity under Robolectric through its buttons, list clicks and touch events, then
 * checks the view's stroke lists, the page number text, toasts, drawn paints and started
 * activities. Small helpers build a whole stroke from three touch events, record what a view
 * draws, and click buttons or list rows by id. Each test starts its own activity; the background
 * test writes a PNG into the Pictures tree and grants storage access before starting, while the
 * permission test leaves access ungranted at first.
 */
package com.valvifen.project.welldoptt;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valvifen.project.welldoptt.view.ColorPicker;
import com.valvifen.project.welldoptt.view.HandWritingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        // setup runs the activity through create, start, resume and visible, so onCreate's
        // permission check and folder load have already happened.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void stroke(HandWritingView view, float y) {
        // One gesture: down at x 10, a move to 100, lift at 200, all at height y, so each call
        // adds exactly one stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, y, 0));
    }

    /** What the view draws, as Robolectric's default (legacy) graphics records it. */
    private static ShadowCanvas drawn(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void pick(MainActivity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        // No row view is passed, and the position doubles as the id.
        list.performItemClick(null, position, position);
    }

    @Test
    public void strokeIsDrawnThenUndoneAndRedone() {
        MainActivity activity = start();
        HandWritingView view = activity.findViewById(R.id.handWritingView);

        stroke(view, 50);
        assertEquals(1, view.getPaintList().size());

        click(activity, R.id.undo);
        assertEquals(0, view.getPaintList().size());
        assertEquals(1, view.getRedoList().size());

        click(activity, R.id.redo);
        assertEquals(1, view.getPaintList().size());
        assertEquals(0, view.getRedoList().size());
    }

    @Test
    public void pagesKeepTheirStrokesAndRefuseWhatTheyMust() {
        MainActivity activity = start();
        HandWritingView view = activity.findViewById(R.id.handWritingView);
        TextView page = activity.findViewById(R.id.page);
        stroke(view, 50);

        click(activity, R.id.add);
        assertEquals("2", page.getText().toString());
        assertEquals(0, view.getPaintList().size());
        stroke(view, 60);
        stroke(view, 70);
        // Leaves page 2 with one stroke and one redo entry, used below to see that both lists
        // survive a page switch.
        click(activity, R.id.undo);

        click(activity, R.id.previous);
        assertEquals("1", page.getText().toString());
        assertEquals(1, view.getPaintList().size());
        // Page 1 keeps its own empty redo list rather than page 2's.
        assertEquals(0, view.getRedoList().size());
        click(activity, R.id.previous);
        // Going back from the first page stays there and shows a toast instead.
        assertEquals(activity.getString(R.string.first_now), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.delete);
        // The first page refuses deletion.
        assertEquals(activity.getString(R.string.first_page), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.next);
        assertEquals("2", page.getText().toString());
        assertEquals(1, view.getPaintList().size());
        assertEquals(1, view.getRedoList().size());
        click(activity, R.id.next);
        assertEquals(activity.getString(R.string.last_now), ShadowToast.getTextOfLatestToast());

        // Deleting the last page lands on page 1, which is then also the last, so next stays
        // there.
        click(activity, R.id.delete);
        assertEquals("1", page.getText().toString());
        click(activity, R.id.next);
        assertEquals("1", page.getText().toString());

        for (int i = 2; i <= 7; i++) {
            click(activity, R.id.add);
            assertEquals(String.valueOf(i), page.getText().toString());
        }
        // Seven pages at most: an eighth add keeps the count at 7 and shows the max_page toast.
        click(activity, R.id.add);
        assertEquals("7", page.getText().toString());
        assertEquals(activity.getString(R.string.max_page), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedColourSetsPenAndSwatch() {
        MainActivity activity = start();
        HandWritingView view = activity.findViewById(R.id.handWritingView);
        View swatch = activity.findViewById(R.id.colorShape);
        ColorPicker picker = activity.findViewById(R.id.colorPicker);
        int[] colors = activity.getResources().getIntArray(R.array.colorPickerList);
        // The swatch starts with the first listed colour, read from the first circle it draws.
        assertEquals(colors[0], drawn(swatch).getDrawnCircle(0).paint.getColor());

        click(activity, R.id.colorShape);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // Lets the picker lay out, so its colour buttons exist as children, one per colour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(colors.length, picker.getChildCount());
        // One click both hides the picker and applies the colour to the swatch and the pen.
        picker.getChildAt(2).performClick();

        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(colors[2], drawn(swatch).getDrawnCircle(0).paint.getColor());
        stroke(view, 50);
        // The first path drawn is the new finished stroke, so it carries the picked pen colour.
        assertEquals(colors[2], drawn(view).getDrawnPathPaint(0).getColor());
    }

    @Test
    public void backgroundComesFromAPhotoOrABuiltInImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Pictures itself holds no image, so only the Trip subfolder becomes a folder row.
        File trip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Trip");
        trip.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(trip, "a.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = start();
        HandWritingView view = activity.findViewById(R.id.handWritingView);
        View chooser = activity.findViewById(R.id.chooser);
        AdapterView<?> folders = activity.findViewById(R.id.folders);
        AdapterView<?> images = activity.findViewById(R.id.images);
        // Three rows: the all row, Trip and the built-in backgrounds; the grid starts on the all
        // row, with the one photo plus two built-in images.
        assertEquals(3, folders.getCount());
        assertEquals(3, images.getCount());

        click(activity, R.id.background);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        // Row 1 is Trip, with its single photo.
        pick(activity, R.id.folders, 1);
        assertEquals(1, images.getCount());
        pick(activity, R.id.images, 0);
        Bitmap photo = view.getBackgroundBitmap();
        assertNotNull(photo);
        assertEquals(View.GONE, chooser.getVisibility());

        click(activity, R.id.background);
        // Row 2 is the built-in backgrounds; picking its second image replaces the photo with a
        // different bitmap.
        pick(activity, R.id.folders, 2);
        assertEquals(2, images.getCount());
        pick(activity, R.id.images, 1);
        assertNotNull(view.getBackgroundBitmap());
        assertNotSame(photo, view.getBackgroundBitmap());
    }

    @Test
    public void storagePermissionIsAskedAndPhotosLoadOnceGranted() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        // An empty file is enough, since photo files are matched by name only.
        new File(camera, "b.jpg").createNewFile();
        MainActivity activity = start();
        AdapterView<?> folders = activity.findViewById(R.id.folders);

        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Without the permission only the all row and the built-in backgrounds appear.
        assertEquals(2, folders.getCount());

        // Denied for good: the request comes straight back refused, with no rationale, and the
        // app's settings open.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Denied once: the next start asks again instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        MainActivity again = start();
        assertNotNull(shadowOf(again).getLastRequestedPermission());
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(again).getNextStartedActivity().getAction());

        // Granting and then reporting to the first activity reloads it with photos, so the Camera
        // folder adds a third row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, folders.getCount());
    }

    @Test
    public void introAnimationHidesTheListWhenItEnds() throws Exception {
        // Only created, so the list is still shown and no animation has played yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        View animations = controller.get().findViewById(R.id.animations);
        assertEquals(View.VISIBLE, animations.getVisibility());

        // Laying the list out plays its animations; Lottie's frames follow the real clock.
        controller.start().resume().visible();

        // Up to ten seconds of real time, advancing the main looper about one frame per step so
        // the animation's end message gets delivered.
        long end = System.currentTimeMillis() + 10000;
        while (animations.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(16);
        }
        assertEquals(View.GONE, animations.getVisibility());
    }
}
