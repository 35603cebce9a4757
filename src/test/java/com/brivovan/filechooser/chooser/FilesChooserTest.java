package com.brivovan.filechooser.chooser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import app.imageloader.ObjectCache;

import com.brivovan.filechooser.chooser.utils.FileUtils;
import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.wispvod.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilesChooserTest {
    private Context app;
    private File root;

    @Before
    public void makeFolders() throws Exception {
        app = RuntimeEnvironment.getApplication();
        root = new File(app.getFilesDir(), "media");
        new File(root, "shows").mkdirs();
        new File(root, "links.txt").createNewFile();
        ObjectCache.getInstance().put(root.getPath(), "last_path");
    }

    private static ListView listOf(FileChooserActivity chooser) {
        ListView list = chooser.findViewById(R.id.chooser_list);
        shadowOf(list).populateItems();
        return list;
    }

    private static String picked(FileChooserActivity chooser) {
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        return FileUtils.getPath(chooser, shadowOf(chooser).getResultIntent().getData());
    }

    @Test
    public void picksAFolderFromTheRememberedOne() {
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class,
                FileBrowserHelper.INSTANCE.createFileChooserIntent(app, true)).setup().get();
        ListView list = listOf(chooser);
        assertEquals(2, list.getCount());
        assertEquals("shows/", list.getItemAtPosition(1));

        shadowOf(list).performItemClick(1);
        chooser.findViewById(R.id.chooser_select).performClick();
        assertEquals(new File(root, "shows").getPath(), picked(chooser));
    }

    @Test
    public void goesUpAndPicksAFile() {
        ObjectCache.getInstance().put(new File(root, "shows").getPath(), "last_path");
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class,
                FileBrowserHelper.INSTANCE.createFileChooserIntent(app, false)).setup().get();
        ListView list = listOf(chooser);
        assertEquals(1, list.getCount());

        shadowOf(list).performItemClick(0);
        list = listOf(chooser);
        assertEquals("links.txt", list.getItemAtPosition(2));
        shadowOf(list).performItemClick(2);
        assertEquals(new File(root, "links.txt").getPath(), picked(chooser));
    }
}
