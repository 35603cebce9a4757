/*
 * Plays a loopback URL in PlayActivity and checks how it handles audio focus and the screen. The
 * activity keeps the screen on, requests full focus for movie content, and its focus listener
 * pauses and resumes VideoViewItem. The listener taken from ShadowAudioManager is called directly,
 * with idle() between calls before the player is read. Destroying the activity must abandon the
 * very request it made.
 */
package com.brivovan.player;

import static com.brivovan.player.PlayerTestSupport.createSurface;
import static com.brivovan.player.PlayerTestSupport.declare;
import static com.brivovan.player.PlayerTestSupport.idle;
import static com.brivovan.player.PlayerTestSupport.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.view.WindowManager;

import com.brivovan.player.video.VideoViewItem;
import com.brivovan.wispvod.R;
import com.brivovan.wispvod.activity.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerAudioShadow.class)
public class PlayerAudioFocusTest {

    @Test
    public void playerHoldsFocusKeepsTheScreenOnAndFollowsFocusChanges() {
        String url = "http://127.0.0.1:8080/vod/song.mp4";
        declare(url);
        ActivityController<PlayActivity> controller = play(url);
        PlayActivity activity = controller.get();
        createSurface(activity);
        VideoViewItem item = activity.findViewById(R.id.videoItem);
        // FLAG_KEEP_SCREEN_ON is one bit of the flags mask, so it is tested with & against zero.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);
        assertEquals(AudioAttributes.CONTENT_TYPE_MOVIE, request.audioFocusRequest.getAudioAttributes().getContentType());
        // Taken from the recorded request, so focus changes can be delivered as the system would
        // deliver them.
        AudioManager.OnAudioFocusChangeListener listener = request.listener;

        // A transient loss pauses playback, and the gain that follows resumes it.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle();
        assertFalse(item.isPlaying());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertTrue(item.isPlaying());

        // After a permanent loss, a later gain doesn't restart playback; only the transient case
        // resumes.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertFalse(item.isPlaying());

        controller.pause().stop().destroy();
        // assertSame checks identity: the request abandoned on destroy must be the same object
        // that was requested at start.
        assertSame(request.audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
    }
}
