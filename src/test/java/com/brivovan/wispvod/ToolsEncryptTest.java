/*
 * Exercises the video encryption screen end to end. A menu item opens FileChooserActivity for a
 * result, and choose feeds back a file URI as the chooser would. The screen then encrypts, lists,
 * plays or decrypts real files under the app's files folder. The shared unlocked flag is set
 * before the activity is built and cleared after each test. Folder encryption finishes later, so
 * that test polls the list, while single-file outcomes are read right after the result arrives.
 */
package com.brivovan.wispvod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.brivovan.filechooser.chooser.FileChooserActivity;
import com.brivovan.player.PlayerAudioShadow;
import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.wispvod.activity.PlayActivity;
import com.brivovan.wispvod.activity.VideoEncryptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ToolsEncryptTest {
    /**
     * The cast holds because Robolectric creates the manifest's application class; its files
     * folder holds all test data.
     */
    private final WispVodApp app = (WispVodApp) RuntimeEnvironment.getApplication();
    private VideoEncryptActivity screen;

    @Before
    public void open() {
        FileBrowserHelper.INSTANCE.setUnlocked(true); // unlocked, as after the pattern lock
        screen = Robolectric.buildActivity(VideoEncryptActivity.class).setup().get();
    }

    @After
    public void lock() {
        FileBrowserHelper.INSTANCE.clearUnlocked();
    }

    /**
     * Returns 300 bytes of i*seed+1 truncated to a byte, so seed 3 gives 1, 4, 7, 10 and so on.
     * Different seeds give different contents, so tests can tell files apart.
     */
    static byte[] bytes(int seed) {
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * seed + 1);
        }
        return data;
    }

    /**
     * Creates the parent folders first; Files.write replaces any existing file of that name.
     */
    static File write(File dir, String name, byte[] data) throws Exception {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), data).toFile();
    }

    /** The menu item's chooser intent, answered with picked as FileChooserActivity answers. */
    private Intent choose(int menuId, File picked, int requestCode) {
        // clickMenuItem is true only when the screen handled the item. The intent it started for a
        // result is then checked for its target and request code.
        assertTrue(shadowOf(screen).clickMenuItem(menuId));
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FileChooserActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(requestCode, sent.requestCode);
        // The single-file test reads the toast right after choose returns, so handling of this
        // result completes within the call.
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return sent.intent;
    }

    /**
     * Number of rows in the screen's list adapter, which the tests use as the count of encrypted
     * files listed.
     */
    private int rows() {
        ListView list = screen.findViewById(R.id.listView);
        return list.getAdapter().getCount();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    @Config(shadows = PlayerAudioShadow.class) // the player's "bgm_state=true" as Android takes it
    public void encryptsAFolderPlaysOneAndDecryptsOneBack() throws Exception {
        File dir = new File(app.getFilesDir(), "clips");
        byte[] first = bytes(3);
        byte[] second = bytes(7);
        write(dir, "a.mp4", first);
        write(dir, "b.mp4", second);
        // notes.txt is not a video, so the folder run must leave it in place and count only the
        // two .mp4 files.
        write(dir, "notes.txt", bytes(1));

        assertTrue(choose(R.id.action_select_dir, dir, 9527).getBooleanExtra("FOLDER", false));
        // Waits up to about 10 s (200 rounds of 50 ms) for both rows. Each round idles the main
        // looper so results posted from the background reach the list.
        for (int i = 0; i < 200 && rows() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Encrypted output keeps the base name with a .wvod suffix, and the .mp4 original is
        // removed.
        File a = new File(dir, "a.wvod");
        File b = new File(dir, "b.wvod");
        assertEquals(2, rows());
        assertEquals(app.getString(R.string.video_encrypt_tips, "2"), toast());
        assertFalse(new File(dir, "a.mp4").exists());
        // Compares only the first 300 bytes, so the check holds even if the encrypted file carries
        // extra bytes.
        assertFalse(Arrays.equals(first, Arrays.copyOf(Files.readAllBytes(a.toPath()), first.length)));
        assertFalse(Arrays.equals(second, Arrays.copyOf(Files.readAllBytes(b.toPath()), second.length)));
        assertTrue(new File(dir, "notes.txt").exists());

        ToolsTaps.rowMenu(screen, a.getAbsolutePath(), "play");
        Intent play = shadowOf(screen).getNextStartedActivity();
        // The play intent goes to a real PlayActivity, whose video URL points at a.mp4 in the same
        // folder rather than at a.wvod.
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        // the player's type 7 decrypts the file to play it
        assertEquals(new File(dir, "a.mp4").getAbsolutePath(), player.getVideoUrl());

        ToolsTaps.rowMenu(screen, b.getAbsolutePath(), "decrypt");
        // Decryption waits for a confirmation with the decrypt_content_tips message. Afterwards
        // b.mp4 holds the original bytes, the .wvod file is gone and its row has left the list.
        assertEquals(app.getString(R.string.decrypt_content_tips), ToolsTaps.confirm());
        assertArrayEquals(second, Files.readAllBytes(new File(dir, "b.mp4").toPath()));
        assertFalse(b.exists());
        assertEquals(1, rows());
    }

    @Test
    public void singleFilesAndEmptyScansTellTheirOutcome() throws Exception {
        File dir = new File(app.getFilesDir(), "one");
        byte[] data = bytes(5);
        File clip = write(dir, "c.mp4", data);

        // Choosing a single file sends no FOLDER extra, unlike the folder action.
        assertFalse(choose(R.id.action_choose_file_encrypt, clip, 9527).hasExtra("FOLDER"));
        // For one file the outcome toast and the new row are already there, with no polling.
        assertEquals(app.getString(R.string.encrypt_video_type_tips), toast());
        assertEquals(1, rows());
        File wvod = new File(dir, "c.wvod");
        assertFalse(Arrays.equals(data, Arrays.copyOf(Files.readAllBytes(wvod.toPath()), data.length)));

        // Decryption uses its own request code, 9528, and restores c.mp4 byte for byte.
        choose(R.id.action_choose_file_decrypt, wvod, 9528);
        assertEquals(app.getString(R.string.video_decrypt_tips), toast());
        assertArrayEquals(data, Files.readAllBytes(clip.toPath()));

        // A file that was never encrypted is reported with video_decrypt_failed_tips.
        choose(R.id.action_choose_file_decrypt, write(dir, "plain.mp4", data), 9528);
        assertEquals(app.getString(R.string.video_decrypt_failed_tips), toast());

        // A file without a video extension is refused with wrong_video_type_tips.
        choose(R.id.action_choose_file_encrypt, write(dir, "e.txt", data), 9527);
        assertEquals(app.getString(R.string.wrong_video_type_tips), toast());

        // a folder that cannot be listed counts no videos instead of failing on the worker thread
        screen.scanDirectory(new File(dir, "missing"));
        assertEquals(app.getString(R.string.video_empty_tips), toast());
    }
}
