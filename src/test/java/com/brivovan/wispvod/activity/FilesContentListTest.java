/*
 * Tests ContentListActivity in Robolectric: a text file of links or a folder is passed in the
 * intent, the screen loads it on a loader thread, and waitForList polls until the progress view
 * hides before reading the rows. The tests check row counts, toasts, the file history, the refusal
 * of a file over 5 MB and the row menu. That menu's favorite and play entries write to VodStore,
 * and a failed play leads to a cleanup dialog. Unlocking FileBrowserHelper before each test keeps
 * every screen reachable.
 */
package com.brivovan.wispvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.wispvod.R;
import com.brivovan.wispvod.db.VodStore;
import com.brivovan.wispvod.history.FileHistoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FilesContentListTest {
    /**
     * The extra keys and load-type codes come from ContentListActivity itself, so open builds its
     * intents with the names and codes the activity declares.
     */
    static final ContentListActivity.ContentListMessages LIST = ContentListActivity.ContentListMessages;
    private Context app;

    @Before
    public void unlock() {
        app = RuntimeEnvironment.getApplication();
        // FileBrowserHelper.INSTANCE is shared state, so it is set before every test rather than
        // relied on from an earlier one.
        FileBrowserHelper.INSTANCE.setUnlocked(true);
    }

    static File textFile(Context app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // Two link lines; Files.write truncates an existing file, so reruns start from the same
        // content.
        Files.write(file.toPath(), "qvod://abc/Show.rmvb\nhttp://example.com/a.mp4\n".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Lets the loader thread run and the list screen take its answer. */
    static ListView waitForList(ContentListActivity activity) throws Exception {
        View progress = activity.findViewById(R.id.progress_layout);
        // At most 250 rounds of 20 ms, about 5 s; each round idles the main looper so whatever the
        // loader thread posted is handled. If the progress view never reaches GONE the loop just
        // ends and the caller's asserts fail.
        for (int i = 0; i < 250 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = activity.findViewById(R.id.list);
        // Robolectric lays out no rows by itself; populateItems builds them so getCount and
        // getChildAt work for the callers and menu.
        shadowOf(list).populateItems();
        return list;
    }

    private ActivityController<ContentListActivity> open(String path, int type) {
        Intent intent = new Intent(app, ContentListActivity.class)
                .putExtra(LIST.getExtraFilePath(), path).putExtra(LIST.getExtraLoadType(), type);
        // setup runs create, start, postCreate, resume and visible, so the load has been started
        // when the controller comes back.
        return Robolectric.buildActivity(ContentListActivity.class, intent).setup();
    }

    @Test
    public void listsATextFileAndTellsOfAFolderWithNothingPlayable() throws Exception {
        File text = textFile(app, "links.txt");
        ListView list = waitForList(open(text.getPath(), LIST.getTypeFile()).get());
        // The link pattern is a hidden string that decodes to nothing: its empty match gives one row.
        assertEquals(1, list.getCount());
        // vod_count is formatted with the count as a string, here "1" for the single row.
        assertEquals(app.getString(R.string.vod_count, "1"), ShadowToast.getTextOfLatestToast());
        // FileHistoryCache is a singleton, so this proves the path was added during the run, not
        // that this open alone added it.
        assertTrue(FileHistoryCache.getInstance().getItems().toString().contains(text.getPath()));

        // A folder's .qsed files are read; this one holds none, so nothing is found.
        File folder = new File(app.getFilesDir(), "plain");
        folder.mkdirs();
        new File(folder, "notes.txt").createNewFile();
        // The folder is opened with the stream load type, where the file above used the file type.
        list = waitForList(open(folder.getPath(), LIST.getTypeStream()).get());
        assertEquals(0, list.getCount());
        assertEquals(app.getString(R.string.no_content_playable_sed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTextFileOverFiveMegabytesIsNotLoadedWhateverTheCaseOfItsPath() throws Exception {
        // The upper-case extension checks that the size limit applies whatever the case of the
        // path.
        File big = new File(app.getFilesDir(), "Big.TXT");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 5 * 1024 * 1024 + 1 = 5242881 bytes, one byte over 5 MiB, the smallest size that
            // should be refused; setLength writes no content.
            file.setLength(5 * 1024 * 1024 + 1);
        }
        ContentListActivity activity = open(big.getPath(), LIST.getTypeFile()).get();
        // Checked right after setup with no looper idling, so the refusal and its toast happen
        // during setup itself.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(app.getString(R.string.format_tips), ShadowToast.getTextOfLatestToast());
    }

    private static void menu(ListView list, String cmd) {
        // Always the first row, which waitForList must already have built.
        ViewGroup popMenu = list.getChildAt(0).findViewById(R.id.pop_menu);
        popMenu.findViewWithTag(cmd).performClick();
    }

    @Test
    public void rowMenuKeepsAndPlaysAndAFailedOpenOffersCleanup() throws Exception {
        ActivityController<ContentListActivity> screen = open(textFile(app, "more.txt").getPath(), LIST.getTypeFile());
        ListView list = waitForList(screen.get());

        menu(list, "favorite");
        // favorite stores one record listed under "2" and play one under "1", as listAll shows.
        assertEquals(1, VodStore.listAll("2").size());
        assertEquals(app.getString(R.string.collect_tips_ok), ShadowToast.getTextOfLatestToast());

        menu(list, "play");
        assertEquals(1, VodStore.listAll("1").size());

        // Back from the player within 2 s, with the small storage of the test host.
        screen.pause().resume();
        // The screen answers the return with an AlertDialog carrying open_failed_tip; its positive
        // button starts the cleanup.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.open_failed_tip), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The removal is waited for by polling up to 100 times 20 ms, about 2 s, before the final
        // check.
        for (int i = 0; i < 100 && !VodStore.listAll("1").isEmpty(); i++) Thread.sleep(20);
        assertTrue(VodStore.listAll("1").isEmpty());
    }
}
