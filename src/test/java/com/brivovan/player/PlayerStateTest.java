package com.brivovan.player;

import static com.brivovan.player.PlayerTestSupport.app;
import static com.brivovan.player.PlayerTestSupport.createSurface;
import static com.brivovan.player.PlayerTestSupport.declare;
import static com.brivovan.player.PlayerTestSupport.play;
import static com.brivovan.player.PlayerTestSupport.player;
import static com.brivovan.player.PlayerTestSupport.surfaceEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.brivovan.wispvod.R;
import com.brivovan.wispvod.activity.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.ads.GdtAdProvider;
import app.base.AdProvider;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerAudioShadow.class)
public class PlayerStateTest {

    @Test
    public void tipHidesAndVolumeComesBackBelowTheMaximumOnPrepare() {
        String url = "http://127.0.0.1:8080/vod/news.mp4";
        declare(url);
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        PlayActivity activity = play(url).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tipText).getVisibility());
        assertTrue(activity.isLoading());

        createSurface(activity);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tipText).getVisibility());
        assertFalse(activity.isLoading());
        // A volume within a tenth of the maximum comes back at a third of it.
        assertEquals(max / 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void interstitialWithUnreadableParamsReportsAFailure() {
        String url = "http://127.0.0.1:8080/vod/ad.mp4";
        declare(url);
        PlayActivity activity = play(url).get();
        List<Integer> failures = new ArrayList<>();
        new GdtAdProvider().loadInterstitial(activity, new AdProvider.InterstitialCallback() {
            public void onClicked() {}
            public void onClosed() {}
            public void onExposure() {}
            public void onLoaded() {}
            public void onFailed(int errorCode) { failures.add(errorCode); }
        }, "not json");
        assertEquals(1, failures.size());
    }

    @Test
    public void bufferingWhilePausedLeavesThePlayerPaused() throws Exception {
        String url = "http://127.0.0.1:8080/vod/paused.mp4";
        declare(url);
        PlayActivity activity = play(url).get();
        createSurface(activity);
        activity.findViewById(R.id.playBtn).performClick();
        assertFalse(player().isPlaying());

        // The player tells of buffering, then the surface takes a new size.
        Field listener = MediaPlayer.class.getDeclaredField("mOnBufferingUpdateListener");
        listener.setAccessible(true);
        ((MediaPlayer.OnBufferingUpdateListener) listener.get(player())).onBufferingUpdate(player(), 50);
        surfaceEvent(activity, true);
        assertFalse(player().isPlaying());
    }

    @Test
    public void eachPlayerResumesWhatItPausedItself() {
        String url = "http://127.0.0.1:8080/vod/first.mp4";
        declare(url);
        ActivityController<PlayActivity> first = play(url);
        createSurface(first.get());
        MediaPlayer firstPlayer = player();
        first.pause();
        assertFalse(firstPlayer.isPlaying());

        // A second player opens; in split screen both are shown, and the first comes back.
        String other = "http://127.0.0.1:8080/vod/second.mp4";
        declare(other);
        createSurface(play(other).get());
        first.resume();
        assertTrue(firstPlayer.isPlaying());
    }

    @Test
    public void unreachableUrlTakesTheErrorPath() {
        String url = "http://127.0.0.1:9/vod/gone.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(app(), Uri.parse(url)),
                new IOException("Connection refused"));
        PlayActivity activity = play(url).get();
        createSurface(activity);

        assertFalse(player().isPlaying());
        assertFalse(activity.isLoading());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tipText).getVisibility());
        ImageView playBtn = activity.findViewById(R.id.playBtn);
        assertEquals(R.drawable.player_btn_down, shadowOf(playBtn.getDrawable()).getCreatedFromResId());
    }
}
