/*
 * Opens the main screen and walks the home grid, checking each cell's label, its order and the
 * activity it starts, plus the folder flag on the two chooser cells. It then checks that a click
 * routed through the grid's item listener starts the same screen as a tap on the cell. Last, it
 * opens a second main screen and checks that a folder returned to the first one still leads to the
 * next launch carrying that folder's path.
 */
package com.brivovan.wispvod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.brivovan.filechooser.chooser.FileChooserActivity;
import com.brivovan.nkupnp.DeviceListActivity;
import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.wispvod.activity.AutoVideoActivity;
import com.brivovan.wispvod.activity.LinkActivity;
import com.brivovan.wispvod.activity.VideoEncryptActivity;
import com.brivovan.wispvod.activity.VideoReverseActivity;
import com.brivovan.wispvod.activity.VideoToAudioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartHomeGridTest {

    @Test
    public void gridItemsRunTheirCommandOrTag() {
        // Unlocked first, so the main screen does not divert to the lock screen.
        FileBrowserHelper.INSTANCE.setUnlocked(true);
        MainActivity main = StartMainTest.startMain();
        GridView grid = main.getFragments().get("home_page").getView().findViewById(R.id.gridView);
        String[] names = {"Open file", "Open folder", "TV", "Browser", "Encrypt videos", "Reverse video", "Auto video", "Video to audio"};
        Class<?>[] opens = {FileChooserActivity.class, FileChooserActivity.class, DeviceListActivity.class, LinkActivity.class,
                VideoEncryptActivity.class, VideoReverseActivity.class, AutoVideoActivity.class, VideoToAudioActivity.class};
        // The count must match exactly, so an extra or missing cell fails before the loop.
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.textView)).getText().toString());
            grid.getChildAt(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // Only the first two cells open the chooser: "Open file" must carry FOLDER false and
            // "Open folder" true.
            if (i < 2) {
                assertEquals(i == 1, next.getBooleanExtra("FOLDER", false));
            }
        }
        // A cell chosen through the grid itself (keys, remote) runs the same way.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        assertEquals(VideoReverseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With a second main screen open, a folder picked from the first grid still opens from the first.
        StartMainTest.startMain();
        grid.getChildAt(1).performClick();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Delivers RESULT_OK with the cache directory's file URI against the chooser intent just
        // started, as the chooser's reply.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(dir)));
        // The launch after the result must carry that directory's path in mFilePath.
        assertEquals(dir.getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("mFilePath"));
    }
}
