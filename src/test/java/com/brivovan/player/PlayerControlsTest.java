/*
 * Drives PlayActivity's controls with clicks, key events and synthetic touches, then checks the
 * player, view visibility, volume, brightness and started intents. Every test starts from
 * startPlaying, which opens URL and creates the surface. touch() sends one MotionEvent and then
 * idles, so work the gesture code posts runs before the assertions. Seek results are measured
 * against DURATION, and the horizontal distances assume the 320 px wide screen the gesture
 * comments use.
 */
package com.brivovan.player;

import static com.brivovan.player.PlayerTestSupport.DURATION;
import static com.brivovan.player.PlayerTestSupport.createSurface;
import static com.brivovan.player.PlayerTestSupport.declare;
import static com.brivovan.player.PlayerTestSupport.idle;
import static com.brivovan.player.PlayerTestSupport.play;
import static com.brivovan.player.PlayerTestSupport.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovan.nkupnp.DeviceListActivity;
import com.brivovan.player.video.NKSeekBar;
import com.brivovan.wispvod.R;
import com.brivovan.wispvod.activity.PlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerAudioShadow.class)
public class PlayerControlsTest {
    private static final String URL = "http://127.0.0.1:8080/vod/movie.mp4";
    private PlayActivity activity;

    @Before
    public void startPlaying() {
        declare(URL);
        activity = play(URL).get();
        createSurface(activity);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the final 0 is the meta state, so no
        // modifier keys are held.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    @Test
    public void playButtonTogglesAndSeekBarSeeks() {
        ImageView playBtn = (ImageView) view(R.id.playBtn);
        playBtn.performClick();
        idle();
        // The first click pauses the playback that startPlaying began, and the button image
        // switches to player_btn_down.
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.player_btn_down, shadowOf(playBtn.getDrawable()).getCreatedFromResId());

        NKSeekBar seekBar = (NKSeekBar) view(R.id.seekBar);
        // This is the x of the track's centre: left padding plus half the width between the
        // paddings. For example, a width of 300 with paddings of 10 each gives 10 + 280 / 2 = 150.
        float middle = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 2f;
        touch(seekBar, MotionEvent.ACTION_DOWN, middle, 5);
        touch(seekBar, MotionEvent.ACTION_UP, middle, 5);
        // Released in the middle of the bar: the player seeks to about half the duration.
        int position = player().getCurrentPosition();
        // Bounds of 2/5 and 3/5 of DURATION leave room for thumb size and rounding, rather than
        // demanding an exact half.
        assertTrue(position > DURATION * 2 / 5 && position < DURATION * 3 / 5);

        // A second click resumes playback and restores player_btn_on.
        playBtn.performClick();
        idle();
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.player_btn_on, shadowOf(playBtn.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gesturesSeekSetVolumeAndBrightnessAndATapTogglesTheBars() {
        View surface = ((ViewGroup) view(R.id.videoLayout)).getChildAt(0);
        // A horizontal drag of a fifth of the 320 px screen moves a fifth of the duration on.
        touch(surface, MotionEvent.ACTION_DOWN, 100, 200);
        // 164 - 100 = 64 px, a fifth of 320, and the assertion allows 100 ms either way around
        // DURATION / 5.
        touch(surface, MotionEvent.ACTION_MOVE, 164, 200);
        touch(surface, MotionEvent.ACTION_UP, 164, 200);
        assertEquals(DURATION / 5, player().getCurrentPosition(), 100);
        // The seek gesture leaves the bottom bar showing.
        assertEquals(View.VISIBLE, view(R.id.bottomView).getVisibility());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A 100 px upward drag near the right edge (x = 300) must raise the music stream volume
        // and show the toast whose view holds volumnView.
        touch(surface, MotionEvent.ACTION_DOWN, 300, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 300, 200);
        touch(surface, MotionEvent.ACTION_UP, 300, 200);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        assertTrue(ShadowToast.getLatestToast().getView().findViewById(R.id.volumnView) != null);

        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // The same drag near the left edge (x = 20) changes the window brightness instead; only a
        // change is asserted, not its direction.
        touch(surface, MotionEvent.ACTION_DOWN, 20, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 20, 200);
        touch(surface, MotionEvent.ACTION_UP, 20, 200);
        assertNotEquals(brightness, activity.getWindow().getAttributes().screenBrightness, 0f);

        // A tap, down and up with no move, hides the bars. The looper runs one more second so
        // delayed work finishes, and the signal list ends INVISIBLE, not GONE.
        touch(surface, MotionEvent.ACTION_DOWN, 150, 200);
        touch(surface, MotionEvent.ACTION_UP, 150, 200);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, view(R.id.bottomView).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.signalList).getVisibility());
        // A second tap brings back both the bottom bar and the title.
        touch(surface, MotionEvent.ACTION_DOWN, 150, 200);
        touch(surface, MotionEvent.ACTION_UP, 150, 200);
        assertEquals(View.VISIBLE, view(R.id.bottomView).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.titleLayout).getVisibility());
    }

    @Test
    public void swipesSeekNoFurtherThanTheStartOrTheEnd() {
        View surface = ((ViewGroup) view(R.id.videoLayout)).getChildAt(0);
        TextView playText = (TextView) view(R.id.playText);
        // Dragging left from the start would seek before zero, so the position stops at 0 and the
        // text at 00:00.
        touch(surface, MotionEvent.ACTION_DOWN, 200, 200);
        touch(surface, MotionEvent.ACTION_MOVE, 100, 200);
        touch(surface, MotionEvent.ACTION_UP, 100, 200);
        assertEquals("00:00", playText.getText().toString());
        assertEquals(0, player().getCurrentPosition());

        // Two long swipes right each move about 109 s on in the 120 s clip.
        touch(surface, MotionEvent.ACTION_DOWN, 10, 200);
        // 290 px of 320 is about 0.906 of the width, and 0.906 of 120 s is about 109 s.
        touch(surface, MotionEvent.ACTION_MOVE, 300, 200);
        touch(surface, MotionEvent.ACTION_UP, 300, 200);
        touch(surface, MotionEvent.ACTION_DOWN, 10, 200);
        long now = SystemClock.uptimeMillis();
        // This move is sent without ACTION_UP and without idling, so playText shows the drag's
        // target. 109 s plus another 109 s is 218 s, which passes the end and is held at 02:00.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300, 200, 0));
        assertEquals("02:00", playText.getText().toString());
    }

    @Test
    public void bottomBarHidesFiveSecondsAfterStart() {
        // At 4 s the bar is still up; 2 s more passes the 5 s mark and it is GONE, so the hide
        // runs between 4 and 6 s after start.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view(R.id.bottomView).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, view(R.id.bottomView).getVisibility());
    }

    @Test
    public void decoderTextAndMenuKeyToggleTheSignalList() {
        View list = view(R.id.signalList);
        // The signal list starts INVISIBLE, and each click on decoderText flips it.
        assertEquals(View.INVISIBLE, list.getVisibility());
        view(R.id.decoderText).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        view(R.id.decoderText).performClick();
        assertEquals(View.INVISIBLE, list.getVisibility());
        // onKeyDown is called on the activity directly rather than dispatched; the menu key opens
        // the list as well.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void titleCastsOnWifiAndLeftCloses() {
        // Counting toasts before the click proves that the click shows exactly one.
        int toasts = ShadowToast.shownToastCount();
        // No Wi-Fi network has been registered yet, so casting is refused with
        // wifi_not_connect_tips.
        view(R.id.right_image).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wifi_not_connect_tips), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi network. The next click then starts DeviceListActivity with
        // the playing URL as extra_url.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        view(R.id.right_image).performClick();
        Intent cast = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals(URL, cast.getStringExtra("extra_url"));

        // The left title image finishes the activity.
        view(R.id.left_image).performClick();
        assertTrue(activity.isFinishing());
    }
}
