/*
 * Checks what PlayActivity plays and records across several sources: a local file, a loopback HTTP
 * stream, a launch from a bare "extra" JSON, a URL change in place, and an encrypted file. Most
 * tests declare() the source, play() it and call createSurface() before reading the player. The
 * file tests take their clips from videoFile. The encrypted test also polls for the re-encryption
 * that follows stop.
 */
package com.brivovan.player;

import static com.brivovan.player.PlayerTestSupport.DURATION;
import static com.brivovan.player.PlayerTestSupport.app;
import static com.brivovan.player.PlayerTestSupport.createSurface;
import static com.brivovan.player.PlayerTestSupport.declare;
import static com.brivovan.player.PlayerTestSupport.idle;
import static com.brivovan.player.PlayerTestSupport.play;
import static com.brivovan.player.PlayerTestSupport.player;
import static com.brivovan.player.PlayerTestSupport.videoFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivovan.player.video.VideoViewItem;
import com.brivovan.wispvod.vod.VodParser;
import com.brivovan.wispvod.R;
import com.brivovan.wispvod.activity.PlayActivity;
import com.brivovan.wispvod.db.VodStoreHelper;

import app.imageloader.FileCrypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerAudioShadow.class)
public class PlayerPlayTest {

    @Test
    public void localFilePlaysAndGoesIntoHistory() throws Exception {
        String path = videoFile("clip.mp4").getAbsolutePath();
        declare(path);
        PlayActivity activity = play(path).get();
        createSurface(activity);

        // The title shown is the file name without its .mp4 extension.
        assertEquals("clip", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(player().isPlaying());
        // DataSource objects built from the same path compare equal, so this proves the player was
        // given exactly this path.
        assertEquals(DataSource.toDataSource(app(), Uri.parse(path)), shadowOf(player()).getDataSource());
        assertEquals("02:00", ((TextView) activity.findViewById(R.id.durationText)).getText().toString());

        // Reads the stored list under store type "1". Its single entry must be the clip, with type
        // 9 as stored.
        VodStoreHelper history = new VodStoreHelper();
        history.setStoreType("1");
        JSONArray items = history.getItems();
        assertEquals(1, items.size());
        assertEquals("clip", items.getJSONObject(0).getString("name"));
        assertEquals(9, items.getJSONObject(0).getIntValue("type"));
    }

    @Test
    public void httpStreamOnLoopbackPlays() {
        String url = "http://127.0.0.1:8080/vod/stream.mp4";
        declare(url);
        PlayActivity activity = play(url).get();
        createSurface(activity);

        assertTrue(player().isPlaying());
        // getVideoUrl returns the URL unchanged, and the duration is the player's own.
        assertEquals(url, activity.getVideoUrl());
        assertEquals(DURATION, player().getDuration());
    }

    @Test
    public void extraWithoutSaveHistoryStillPlays() {
        String url = "http://127.0.0.1:8080/vod/unsaved.mp4";
        // This is buildVodJson's output with the save_history key removed. The activity must still
        // take the URL from the "extra" string; no surface is created, because only the URL is
        // checked.
        JSONObject vod = VodParser.buildVodJson(url, "");
        vod.remove("save_history");
        Intent intent = new Intent(app(), PlayActivity.class).putExtra("extra", vod.toString());
        assertEquals(url, Robolectric.buildActivity(PlayActivity.class, intent).setup().get().getVideoUrl());
    }

    @Test
    public void aNewUrlShowsItsOwnDuration() {
        String url = "http://127.0.0.1:8080/vod/long.mp4";
        declare(url);
        PlayActivity activity = play(url).get();
        createSurface(activity);
        TextView durationText = activity.findViewById(R.id.durationText);
        assertEquals("02:00", durationText.getText().toString());

        String next = "http://127.0.0.1:8080/vod/short.mp4";
        // MediaInfo(60000, 0) gives a 60000 ms duration and no preparation delay. It is registered
        // before the URL changes, so the new source prepares with it, and 60000 ms shows as 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(next)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((VideoViewItem) activity.findViewById(R.id.videoItem)).setVideoUrl(next);
        idle();
        assertTrue(player().isPlaying());
        assertEquals("01:00", durationText.getText().toString());
    }

    @Test
    public void encryptedFileIsDecryptedToPlayAndEncryptedAgainAfterStop() throws Exception {
        File clip = videoFile("secret.mp4");
        // encryptFile writes secret.wvod beside the clip and removes the original, as the next two
        // lines check.
        assertTrue(FileCrypto.encryptFile(clip.getAbsolutePath(), "wvod"));
        File wvod = new File(clip.getParent(), "secret.wvod");
        assertFalse(clip.exists());
        // The plain path is declared because playing the .wvod file brings the clip back at that
        // path, as the assertion after play shows.
        declare(clip.getAbsolutePath());

        ActivityController<PlayActivity> controller = play(wvod.getAbsolutePath());
        createSurface(controller.get());
        assertTrue(clip.exists());
        assertTrue(player().isPlaying());

        controller.pause().stop();
        // Re-encryption after stop finishes off the test thread, so the file is polled for at most
        // 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && !wvod.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(wvod.exists());
        assertFalse(clip.exists());
    }
}
