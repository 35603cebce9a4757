/*
 * Tests the reverse-video screen and its link to FFMpegService over the default EventBus. The
 * screen posts WispPacket requests, and the service answers with packets whose stream id is
 * progress, success, failed or finish. A bus listener records both kinds for the assertions. open
 * optionally creates the service, sets the first-run warning preference and builds the activity,
 * while close undoes all of it. One test runs a real ffmpeg program found on the PATH to make and
 * reverse a short clip, so that program must be installed.
 */
package com.brivovan.wispvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.brivovan.filechooser.chooser.FileChooserActivity;
import com.brivovan.utils.DefaultPreferences;
import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.wispvod.activity.PlayActivity;
import com.brivovan.wispvod.activity.VideoReverseActivity;
import com.brivovan.wispvod.activity.VideoToAudioActivity;
import com.brivovan.wispvod.data.WispPacket;
import com.brivovan.wispvod.service.FFMpegService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ToolsReverseTest {
    private final WispVodApp app = (WispVodApp) RuntimeEnvironment.getApplication();
    /**
     * Null unless a test asks for the service; close checks for that before destroying it.
     */
    private ServiceController<FFMpegService> service;
    private ActivityController<VideoReverseActivity> controller;
    private VideoReverseActivity screen;
    /**
     * Filled by the bus listener; a test clears answers when it needs to wait for a fresh finish.
     */
    private final List<WispPacket> requests = new ArrayList<>();
    private final List<WispPacket> answers = new ArrayList<>();

    /** Records every packet on the bus. */
    public class Listener {
        /**
         * greenrobot EventBus delivers by the onEvent method name and parameter type, so every
         * posted WispPacket arrives here. REQ packets go to requests and all others to answers.
         */
        public void onEvent(WispPacket packet) {
            (packet.getKind() == WispPacket.PacketKind.REQ ? requests : answers).add(packet);
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void unlocked() {
        FileBrowserHelper.INSTANCE.setUnlocked(true); // as after the pattern lock
        // Registered before any service or screen exists, so no packet is missed.
        EventBus.getDefault().register(listener);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(listener);
        if (service != null) {
            service.destroy();
        }
        // controller is always set here, since every test calls open. Pausing and stopping before
        // destroy follows the real lifecycle order.
        controller.pause().stop().destroy();
        FileBrowserHelper.INSTANCE.clearUnlocked();
    }

    /** The screen, with the service running as MainActivity starts it; warned: the first-run warning was answered. */
    private void open(boolean withService, boolean warned) {
        if (withService) {
            service = Robolectric.buildService(FFMpegService.class).create();
        }
        // The reverse preference records whether the warning was answered. With false the screen
        // shows reverse_large_file_warning when it opens, as the first test confirms.
        DefaultPreferences.getDefault(app).edit().putBoolean("reverse", warned).apply();
        controller = Robolectric.buildActivity(VideoReverseActivity.class).setup();
        screen = controller.get();
    }

    /** The FAB's chooser, answered with video. */
    private void pick(File video) {
        // The floating button opens the chooser with request code 9527. The picked file's URI
        // comes back as its result, and the looper is idled so any follow-up dialog exists.
        screen.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FileChooserActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(9527, sent.requestCode);
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        ShadowLooper.idleMainLooper();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30 s (600 rounds of 50 ms), idling the looper each round so answers
        // posted to the main thread are delivered. It fails if the condition never held.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean finished() {
        // A job counts as done when the newest answer carries the finish stream id.
        return !answers.isEmpty() && "finish".equals(answers.get(answers.size() - 1).getStreamId());
    }

    private int topLayout() {
        return screen.findViewById(R.id.topLayout).getVisibility();
    }

    @Test
    public void reverseRequestReachesTheServiceAndItsFailureReachesTheScreen() throws Exception {
        open(true, false);
        // Confirming the first-run warning stores reverse=true.
        assertEquals(app.getString(R.string.reverse_large_file_warning), ToolsTaps.confirm());
        assertTrue(DefaultPreferences.getDefault(app).getBoolean("reverse", false));

        File clip = ToolsEncryptTest.write(app.getFilesDir(), "clip.mp4", ToolsEncryptTest.bytes(3));
        pick(clip);
        assertEquals(View.VISIBLE, topLayout());
        // the command pattern is a hidden string (decoded to ""), so ffmpeg is run with no command
        await(this::finished);
        // The first answer is failed and names the source file in its extra. The screen turns it
        // into the reverse_failed message and hides topLayout again.
        assertEquals("failed", answers.get(0).getStreamId());
        assertEquals(clip.getAbsolutePath(), answers.get(0).getExtra());
        assertEquals(app.getString(R.string.reverse_failed), ToolsTaps.message());
        assertEquals(View.GONE, topLayout());
    }

    @Test
    public void serviceAnswersProgressAndSuccessThatTheScreenSavesAndPlays() throws Exception {
        open(true, true);
        File dir = app.getFilesDir();
        File source = new File(dir, "src.mp4");
        File reversed = new File(dir, "src_reverse.mp4");
        // ffmpeg's lavfi testsrc makes a 2-second, 32x32, 10 fps clip. Exit code 0 is required
        // before any request is sent.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=32x32:rate=10",
                source.getPath()).inheritIO().start().waitFor());

        // Posting the request directly skips the screen's prompts. The second string is the ffmpeg
        // argument line, which reverses the clip into src_reverse.mp4 and overwrites it with -y.
        EventBus.getDefault().post(new WispPacket(WispPacket.PacketKind.REQ, WispPacket.Channel.REVERSE, source.getPath(),
                "-i " + source.getPath() + " -vf reverse -y " + reversed.getPath()));
        await(this::finished);
        // Answers end with progress, success, finish, so the last progress sits three from the end
        // and must be over 50 and at most 100.
        WispPacket progress = answers.get(answers.size() - 3);
        assertEquals("progress", progress.getStreamId());
        assertTrue(Integer.parseInt(progress.getValue()) > 50);
        assertTrue(Integer.parseInt(progress.getValue()) <= 100);
        assertEquals("success", answers.get(answers.size() - 2).getStreamId());
        assertTrue(reversed.length() > 0);

        ListView list = screen.findViewById(R.id.listView);
        // The screen reacted to the success by itself: one row for the output and a
        // reverse_succeed dialog whose confirmation starts playback.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.reverse_succeed), ToolsTaps.confirm());
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // PlayActivity receives the output path inside its extra string.
        assertTrue(play.getStringExtra("extra").contains(reversed.getPath()));

        // the row's export copies the video into Movies; reverse asks again for the stored video
        ToolsTaps.rowMenu(screen, reversed.getPath(), "export");
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Export copies into the public Movies folder under the same name; the copy is compared by
        // length.
        assertEquals(reversed.length(), new File(movies, "src_reverse.mp4").length());
        ToolsTaps.rowMenu(screen, reversed.getPath(), "reverse");
        // The row's reverse action posts a new request whose extra is the stored path. answers is
        // cleared so the wait below sees this job's finish, not the earlier one.
        assertEquals(reversed.getPath(), requests.get(requests.size() - 1).getExtra());
        answers.clear();
        await(this::finished);

        // plaintext_delete removes the file on disk after its confirmation; delete then removes
        // the row.
        ToolsTaps.rowMenu(screen, reversed.getPath(), "plaintext_delete");
        assertEquals(app.getString(R.string.delete_plaintext_vod), ToolsTaps.confirm());
        assertFalse(reversed.exists());
        ToolsTaps.rowMenu(screen, reversed.getPath(), "delete");
        assertEquals(app.getString(R.string.video_delete_tips), ToolsTaps.confirm());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void largeFilesAndAnExistingOutputAskFirst() throws Exception {
        // No service here, so requests are recorded but never answered.
        open(false, true);
        // A folder with a video-like name holds both the source and an older output.
        File dir = new File(app.getFilesDir(), "v.mp4");
        File clip = ToolsEncryptTest.write(dir, "clip.mp4", ToolsEncryptTest.bytes(3));
        File old = ToolsEncryptTest.write(dir, "clip_reverse.mp4", ToolsEncryptTest.bytes(5));
        pick(clip);
        // With an output already present, nothing is posted until the reverse_exist question is
        // confirmed. Confirming deletes the old output and sends the request.
        assertTrue(requests.isEmpty());
        // only the suffix names the output, so the folder's ".mp4" stays
        assertEquals(app.getString(R.string.reverse_exist), ToolsTaps.confirm());
        assertFalse(old.exists());
        assertTrue(clip.exists());
        assertEquals(clip.getAbsolutePath(), requests.get(0).getExtra());
        assertEquals(View.VISIBLE, topLayout());

        // A sparse file of 31457281 bytes, far larger than the other clips. The screen asks with
        // reverse_large_file_tips and sends the second request only after confirmation.
        File big = new File(app.getFilesDir(), "big.mp4");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(31457281);
        }
        pick(big);
        assertEquals(1, requests.size());
        assertEquals(app.getString(R.string.reverse_large_file_tips), ToolsTaps.confirm());
        assertEquals(big.getAbsolutePath(), requests.get(1).getExtra());
    }

    @Test
    public void videoToAudioScreenOpensWithHomeAndTheUpArrowCloses() {
        open(false, true);
        // Built on its own. DISPLAY_HOME_AS_UP shows the up arrow, and clicking the home item
        // finishes the activity.
        ActivityController<VideoToAudioActivity> audio = Robolectric.buildActivity(VideoToAudioActivity.class).setup();
        assertFalse(audio.get().isFinishing());
        assertTrue((audio.get().getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(audio.get()).clickMenuItem(android.R.id.home));
        assertTrue(audio.get().isFinishing());
    }
}
