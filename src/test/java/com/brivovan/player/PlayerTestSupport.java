package com.brivovan.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.utils.PlayHelper;
import com.brivovan.wispvod.R;
import com.brivovan.wispvod.activity.PlayActivity;
import com.brivovan.wispvod.vod.VodParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Starts the player the way the app does and stands in for the system where Robolectric has none. */
final class PlayerTestSupport {
    static final int DURATION = 120000;
    static final List<MediaPlayer> players = new ArrayList<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A small local video file for the run. */
    static File videoFile(String name) throws IOException {
        File file = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        return file;
    }

    /** Tells the shadow player what the source holds (a clip of DURATION ms). */
    static void declare(String source) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(source)),
                new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    /** PlayHelper.playJson with the JSON VodParser.buildVodJson makes, then PlayActivity from the sent intent. */
    static ActivityController<PlayActivity> play(String url) {
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        FileBrowserHelper.INSTANCE.setUnlocked(true); // unlocked, as after the pattern lock
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlayHelper.INSTANCE.playJson(from, VodParser.buildVodJson(url, ""));
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(PlayActivity.class, intent).setup();
    }

    /** The system creates the video surface (Robolectric never does on its own). */
    static void createSurface(Activity activity) {
        surfaceEvent(activity, false);
    }

    /** The system creates the video surface, or tells of its new size (as on rotation). */
    static void surfaceEvent(Activity activity, boolean changed) {
        SurfaceView view = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.videoLayout)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            if (changed) callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 320);
            else callback.surfaceCreated(holder);
        }
        idle();
    }

    static MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
