/*
 * Checks the all row that FolderAdapter puts at position 0 ahead of the given folders: its name
 * string, and its image count followed by the photo_unit string. It does so first with one
 * two-image folder and then with an empty Record listed before that folder.
 */
package com.valvifen.project.welldoptt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvifen.project.welldoptt.R;
import com.valvifen.project.welldoptt.b.Record;
import com.valvifen.project.welldoptt.b.StrokeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FolderAdapterTest {

    @Test
    public void allRowWithASingleFolderCountsItsImages() {
        Context context = RuntimeEnvironment.getApplication();
        Record folder = new Record();
        folder.path = "assets/background";
        folder.name = "background";
        folder.images = Arrays.asList(new StrokeInfo("background/paper.png", "assets", 0),
                new StrokeInfo("background/sky.png", "assets", 0));
        folder.cover = folder.images.get(0);
        FolderAdapter adapter = new FolderAdapter(context, 2);
        adapter.setFolders(Collections.singletonList(folder));

        // Position 0 is the all row even though only one folder was given.
        View all = adapter.getView(0, null, new FrameLayout(context));

        assertEquals(context.getString(R.string.folder_all), ((TextView) all.findViewById(R.id.name)).getText().toString());
        assertEquals("2" + context.getString(R.string.photo_unit), ((TextView) all.findViewById(R.id.size)).getText().toString());

        // A first folder with no images list and no cover, as bindFolder allows.
        adapter.setFolders(Arrays.asList(new Record(), folder));
        all = adapter.getView(0, null, new FrameLayout(context));
        // The count stays 2, so the all row skips a folder whose images list is null.
        assertEquals("2" + context.getString(R.string.photo_unit), ((TextView) all.findViewById(R.id.size)).getText().toString());
    }
}
