/*
 * A SurfaceView that plays one URI through an Android MediaPlayer. The player is created only when
 * both a URI and a surface exist, via setVideoURI or surfaceCreated, and it prepares
 * asynchronously. The listener classes move currentState as MediaPlayer events arrive, while
 * targetState records what callers asked for, so start and seek requests made before preparation
 * are replayed by PreparedListener and SurfaceCallback. positionOffset is added to every seek, and
 * MessageHandler relays state and once-a-second progress to registered PlaybackListeners.
 */
package com.brivovan.ui.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivovan.utils.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放视频的view
 */
public class VideoView extends SurfaceView implements PlaybackControl {

    private String TAG = "VideoView";
    int videoWidth;
    int videoHeight;
    final private boolean enabled;
    private Context context;
    private Uri uri;
    int bufferPercentage;
    /**
     * Pending seek target in milliseconds, stored without positionOffset; initSeek applies it once
     * the player is prepared, and seekTo then sets it back to 0.
     */
    int seekWhenPrepared;

    /**
     * The states are ordered so isPlayable can use a range check; several values (-1, 2, 3, 5)
     * equal MessageHandler tags, so listeners see one shared set of numbers.
     */
    final static int STATE_ERROR = -1;
    final static int STATE_IDLE = 0;
    final static int STATE_PREPARING = 1;
    final static int STATE_PREPARED = 2;
    final static int STATE_PLAYING = 3;
    final static int STATE_PAUSED = 4;
    final static int STATE_COMPLETED = 5;
    final static int STATE_SEEK_COMPLETE = 6;


    int currentState; //播放器实际状态
    int targetState;  //开发者期望播放器的状态
    SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    long startTime;
    private boolean initialized;
    private boolean stopped;
    private PlayType playType;
    /**
     * SurfaceCallback subtracts positionOffset from this to form seekWhenPrepared when the surface
     * is destroyed.
     */
    int lastPosition;


    /**
     * Cached duration in milliseconds; 0 means it has not been fetched yet (see getDurationL).
     */
    private int duration;
    /**
     * Added to every seek position sent to the player; initSeek also seeks when only this value is
     * non-zero.
     */
    int positionOffset;
    private int pendingState;

    public void setHardwareDecoder(boolean isSoftDecoder) {
    }


    public enum PlayType {
        LIVE, VIDEO
    }

    /**
     * The MessageHandler, bound to the looper of the thread that builds the view; listener classes
     * post to it so PlaybackListener callbacks run there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler;
    /**
     * Listeners in registration order; addPlaybackListener skips one that is already present by
     * equals.
     */
    List<PlaybackListener> playbackListeners;

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;


    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;


    private MediaPlayer.OnPreparedListener preparedListener;


    private MediaPlayer.OnCompletionListener completionListener;


    private MediaPlayer.OnErrorListener errorListener;


    private MediaPlayer.OnBufferingUpdateListener bufferingListener;


    private SurfaceHolder.Callback surfaceCallback;

    /**
     * mediaplayer信息的监听
     */
    private MediaPlayer.OnInfoListener infoListener;


    /**
     * context starts null and is set by init, which also registers the surface callback; no
     * MediaPlayer is created here.
     */
    public VideoView(Context context) {
        super(context);
        this.enabled = true;
        this.context = null;
        this.currentState = STATE_IDLE;
        this.targetState = STATE_IDLE;
        this.surfaceHolder = null;
        this.mediaPlayer = null;
        this.startTime = 0;
        this.initialized = false;
        this.stopped = false;
        this.playType = PlayType.VIDEO;
        this.preferredState = STATE_PLAYING;
        this.lastPosition = 0;
        this.duration = 0;
        this.positionOffset = 0;
        this.pendingState = 0;
        this.handler = new MessageHandler(this);
        this.videoSizeListener = new VideoSizeListener(this);
        this.seekCompleteListener = new SeekCompleteListener(this);
        this.preparedListener = new PreparedListener(this);
        this.completionListener = new CompletionListener(this);
        this.errorListener = new ErrorListener(this);
        this.bufferingListener = new BufferingListener(this);
        this.surfaceCallback = new SurfaceCallback(this);
        this.infoListener = new InfoListener(this);
        this.playbackListeners = new ArrayList<>();


        init(context);
    }

    @Override
    public void addPlaybackListener(PlaybackListener listener) {
        if (!playbackListeners.contains(listener)) {
            playbackListeners.add(listener);
        }
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.enabled = true;
        this.context = null;
        this.currentState = STATE_IDLE;
        this.targetState = STATE_IDLE;
        this.surfaceHolder = null;
        this.mediaPlayer = null;
        this.startTime = 0;
        this.initialized = false;
        this.stopped = false;
        this.playType = PlayType.VIDEO;
        this.preferredState = STATE_PLAYING;
        this.lastPosition = 0;
        this.duration = 0;
        this.positionOffset = 0;
        this.pendingState = 0;
        this.handler = new MessageHandler(this);
        this.videoSizeListener = new VideoSizeListener(this);
        this.seekCompleteListener = new SeekCompleteListener(this);
        this.preparedListener = new PreparedListener(this);
        this.completionListener = new CompletionListener(this);
        this.errorListener = new ErrorListener(this);
        this.bufferingListener = new BufferingListener(this);
        this.surfaceCallback = new SurfaceCallback(this);
        this.infoListener = new InfoListener(this);
        this.playbackListeners = new ArrayList<>();
        init(context);
    }

    /**
     * Calls onStateChanged on each listener in registration order, on the calling thread; callers
     * pass both STATE_ values and MessageHandler tags.
     */
    void dispatchState(int state) {
        for (PlaybackListener playbackListener : playbackListeners) {
            playbackListener.onStateChanged(state);
        }
    }

    /**
     * Registers SurfaceCallback so openVideo can run once the surface exists; when the context is
     * an Activity, the volume keys control the music stream that openVideo plays on.
     */
    private void setupSurface(Context context) {
        getHolder().setFormat(PixelFormat.RGBA_8888);
        getHolder().addCallback(this.surfaceCallback);
        this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.currentState = STATE_IDLE;
        this.targetState = STATE_IDLE;
    }

    void log(String msg) {
        DebugLog.verboseIfNotEmpty(TAG, msg);
    }

    /**
     * Resets and releases the player, returns to IDLE and clears the cached duration. With false,
     * targetState is kept so a pending play request survives, as openVideo needs. Nothing happens
     * when no player exists.
     */
    void releasePlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            log("release...");
            mediaPlayer.reset();
            log("media player reset");
            mediaPlayer.release();
            log("media player release");
            mediaPlayer = null;
            currentState = STATE_IDLE;
            duration = 0;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }


    private void init(Context context) {
        this.context = context;
        videoWidth = 0;
        videoHeight = 0;
        setupSurface(context);
    }


    /**
     * True for PREPARED through SEEK_COMPLETE (2 to 6); ERROR, IDLE and PREPARING are excluded, so
     * position and duration read 0 until preparation ends.
     */
    private boolean isPlayable() {
        return currentState > STATE_PREPARING && currentState <= STATE_SEEK_COMPLETE;
    }

    // 直播出错后的延迟回调，目前不做处理
    final void checkState() {
    }


    /**
     * 视频初始化完成后的准备工作
     */
    final void initSeek() {
        // Skips only when both values are 0; with seekWhenPrepared 5000 and offset 0 it calls
        // seekTo(5000), which seeks the prepared player and clears the pending value.
        if (!(seekWhenPrepared == 0 && positionOffset == 0)) {
            log("initSeek mSeekWhenPrepared:" + seekWhenPrepared);
            seekTo(seekWhenPrepared);
        }

    }


    /**
     * Unlike isPlayable, this also requires a player; it guards seekTo, start and isPlaying.
     */
    final boolean isInPlaybackState() {
        log("isInPlaybackState..." + currentState);
        return mediaPlayer != null && (currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING);
    }


    final void openVideo() {
        log("openVideo mUri:" + uri + " mSurfaceHolder:" + surfaceHolder);
        // Without a URI or surface nothing is created, and surfaceCreated or setVideoURI calls
        // this again later; the literal string is also treated as no video.
        if (uri == null || surfaceHolder == null || uri.toString().equals("zl_no_rul")) {
            return;
        }

        // Passing false keeps targetState, so a start() made before the URI or surface was ready
        // still takes effect in onPrepared.
        releasePlayer(false);
        try {
            this.bufferPercentage = 0;
            this.currentState = STATE_PREPARING;
            this.mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setDataSource(this.context, this.uri);
            mediaPlayer.setDisplay(this.surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation completes in PreparedListener; until then currentState stays PREPARING.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // A setup failure takes the same ErrorListener path as player errors, so listeners are
            // notified and live streams schedule the retry.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 跳转到指定位置，未准备好时记录下来等准备完成后再跳转
     *
     * @param msec 时间 单位为毫秒
     */
    @Override
    public void seekTo(long msec) {
        log("seekTo isInPlaybackState " + isInPlaybackState() + "  msec:" + (positionOffset + msec) + "   " + currentState);
        if (this.isInPlaybackState()) {
            // The offset is added before the cast to int; msec 30000 with offset 2000 seeks to
            // 32000. Progress ticks stay stopped until SeekCompleteListener restarts them.
            mediaPlayer.seekTo((int) (msec + positionOffset));
            handler.removeMessages(MessageHandler.TAG_PROGRESS);
            this.seekWhenPrepared = 0;
        } else {
            // Stored without the offset; initSeek passes it back through this method once the
            // player is prepared.
            this.seekWhenPrepared = (int) msec;
        }
    }


    public boolean isLive() {
        return this.playType == PlayType.LIVE;
    }

    public void stopPlayback() {
        log("stopPlayback play completion!!!");
        if (mediaPlayer != null) {
            // Unlike releasePlayer, this calls stop rather than reset and always clears the
            // target state.
            mediaPlayer.stop();
            log("stopPlayback stop");
            mediaPlayer.release();
            log("stopPlayback release");
            mediaPlayer = null;
            this.currentState = STATE_IDLE;
            this.targetState = STATE_IDLE;
            this.duration = 0;
        }
    }

    /**
     * Reports 0 while no player exists, otherwise the last value BufferingListener stored.
     */
    public int getBufferPercentage() {
        if (this.mediaPlayer != null) {
            return this.bufferPercentage;
        } else {
            return 0;
        }
    }

    /**
     * 获取视频的当前播放时间
     *
     * @return 当前时间 单位为秒
     */
    public int getCurrentPosition() {
        // Integer division truncates, so 65999 ms gives 65.
        return (int) (getCurrentPositionL() / 1000);
    }

    @Override
    public long getCurrentPositionL() {
        // Returns 0 before preparation ends, after an error and after release.
        return (mediaPlayer != null && this.isPlayable()) ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // Truncates to whole seconds, like getCurrentPosition.
        return (int) (getDurationL() / 1000);
    }

    @Override
    public long getDurationL() {
        // The first positive duration is cached until stopPlayback or releasePlayer sets it back
        // to 0. A non-positive value is fetched again on the next call.
        if (mediaPlayer != null && this.isPlayable() && duration <= 0) {
            duration = mediaPlayer.getDuration();
            DebugLog.infoTagged(TAG, "video duration:" + duration);
        }
        return duration;
    }

    private int preferredState;

    /**
     * Returns the requested state, not currentState.
     */
    public int getPlayState() {
        return targetState;

    }

    public PlayType getPlayType() {
        return this.playType;
    }

    @Override
    public SurfaceView getView() {
        return this;
    }

    @Override
    public boolean isPlaying() {
        // Both the player's own flag and isInPlaybackState must hold.
        boolean mediaPlayerPlaying = this.mediaPlayer != null ? this.mediaPlayer.isPlaying() : false;
        return this.isInPlaybackState() && mediaPlayerPlaying;
    }

    /**
     * Fits the view to the video's aspect ratio within the measure specs; until PreparedListener
     * stores a size, both dimensions are 0 and the specs alone decide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                width = widthSize;
                height = heightSize;
                // Aspect ratios are compared by cross-multiplying; a 1080x1080 box with 1920x1080
                // video gives 2073600 > 1166400, so height becomes 1080*1080/1920 = 607.
                if (this.videoWidth * heightSize < widthSize * this.videoHeight) {
                    DebugLog.debugTagged("@@@", "image too wide, correcting");
                    width = heightSize * this.videoWidth / this.videoHeight;
                } else if (this.videoWidth * heightSize > widthSize * this.videoHeight) {
                    DebugLog.debugTagged("@@@", "image too tall, correcting");
                    height = widthSize * this.videoHeight / this.videoWidth;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                // With a fixed width, the height follows the aspect ratio (720 wide with 1920x1080
                // video gives 405) and is capped by an AT_MOST height.
                width = widthSize;
                height = widthSize * this.videoHeight / this.videoWidth;
                if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
                    height = heightSize;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                height = heightSize;
                width = heightSize * this.videoWidth / this.videoHeight;
                if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
                    width = widthSize;
                }
            } else {
                // When neither side is exact, start from the video size and shrink to each AT_MOST
                // bound in turn, keeping the aspect ratio.
                width = this.videoWidth;
                height = this.videoHeight;
                if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
                    height = heightSize;
                    width = heightSize * this.videoWidth / this.videoHeight;
                }

                if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
                    width = widthSize;
                    height = widthSize * this.videoHeight / this.videoWidth;
                }
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void pause() {
        // Only a playing player is paused, but targetState becomes PAUSED in every case, so a
        // player still preparing will not auto-start.
        if (this.isPlaying()) {
            this.mediaPlayer.pause();
            handler.removeMessages(MessageHandler.TAG_PROGRESS);
            // MessageHandler has no case for TAG_PAUSE, so listeners learn of the pause only
            // through the dispatchState below.
            handler.sendEmptyMessage(MessageHandler.TAG_PAUSE);
            currentState = STATE_PAUSED;
            dispatchState(currentState);
        }
        this.targetState = STATE_PAUSED;
    }

    @Override
    public void resume() {
        this.start();
    }

    @Override
    @TargetApi(21)
    public void setAudioAttributes(AudioAttributes attributes) {
        // Applies only to a player that already exists; openVideo sets the stream type on each new
        // player instead.
        if (mediaPlayer != null) {
            mediaPlayer.setAudioAttributes(attributes);
        }
    }

    /**
     * set video play type
     *
     * @param playType PlayType
     */
    public void setPlayType(PlayType playType) {
        this.playType = playType;
    }

    @Override
    public void setVideoPath(String uriPath) {
        // An empty or null path only logs; the URI and state are left unchanged.
        if (TextUtils.isEmpty(uriPath)) {
            DebugLog.verboseIfNotEmpty(TAG, "url is empty");
        } else {
            this.setVideoURI(Uri.parse(uriPath));
        }

    }

    public void setVideoScalingMode(int mode) {
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new URI drops any pending seek; openVideo then builds the player only if the surface
        // already exists.
        this.seekWhenPrepared = 0;
        this.openVideo();
        this.requestLayout();
        this.invalidate();
    }

    @Override
    public void start() {
        log("start isInPlaybackState() " + isInPlaybackState());
        // Before the player is ready, only targetState changes, and PreparedListener or
        // surfaceChanged call start again later.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            // Because TAG_START equals TAG_PROGRESS, this message starts the once-a-second
            // progress loop.
            handler.sendEmptyMessage(MessageHandler.TAG_START);
            currentState = STATE_PLAYING;
        }

        this.targetState = STATE_PLAYING;
    }

    @Override
    public void stop() {
        this.stopPlayback();
    }


}
