/*
 * A RelativeLayout that inflates the player layout, puts a PlaybackControl from VideoViewFactory
 * inside it, and hands itself to the touch, seek-bar, click and playback callback objects it
 * creates. rewindBy and fastForwardBy turn a horizontal distance into a seek, and the brightness
 * and volume methods turn a vertical distance into a new level. Both are scaled by the screen size
 * read during construction. Showing the bottom bar plays an entry animation and posts
 * hideBarsRunnable on handler 5 seconds later. Playback starts when a URL arrives through
 * setVideoUrl, or 1.5 seconds after setData, and child views are found by id through a
 * per-instance cache.
 */
package com.brivovan.player.video

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brivovan.ui.video.PlaybackControl
import com.brivovan.utils.DebugLog

import adapter.ItemMarker
import app.vod.parse.VodParser

import java.util.HashMap

import kotlin.math.max
import kotlin.math.min

class VideoViewItem : RelativeLayout, com.brivovan.ui.base.Marker {

    private var onShowOrHideListener: OnShowOrHideListener? = null

    internal var toolbarEventListener: ToolbarEventListener? = null


    /**
     * Created lazily by getChildView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var audioManager: AudioManager? = null
    private var videoView: PlaybackControl? = null
    private var brightnessController: BrightnessController? = null
    private var volumeIndicator: VolumeIndicator? = null

    /**
     * Reset to 0 in initPlayer and passed to VideoViewFactory to pick the kind of view.
     */
    private var playerType = 0
    /**
     * Read in initControllers and used as the divisor in the seek gestures, so it must be set
     * before any gesture arrives.
     */
    internal var screenWidth = 0f
    /**
     * Divisor for the brightness and volume gestures, read in initControllers.
     */
    private var screenHeight = 0f
    internal var startSeekProgress = 0
    private var initialBrightness = 0

    private var videoUrl: String? = null
    private var playItemData: VodParser? = null
    private var durationSet = false
    private var userSeeking = false
    private val videoViewEventListener = PlaybackCallback(this)
    private val seekBarListener = SeekListener(this)
    internal val hideBarsRunnable: Runnable = ToggleBottomBarTask(this)

    @SuppressLint("HandlerLeak")
    internal val handler: VideoHandler = VideoHandler()

    internal var lastX = 0f
    internal var lastY = 0f

    internal var downX = 0

    internal var downY = 0
    /**
     * Holds 18 dp converted to pixels for the current screen, set in initControllers.
     */
    internal var dpOffset = 0
    /**
     * Defaults to VIDEO, so seeking is allowed until setPlayType(LIVE) is called.
     */
    private var playType = PlayType.VIDEO
    internal var isTap = true

    private val touchListener: View.OnTouchListener = VideoTouchListener(this)

    enum class PlayType {
        LIVE, VIDEO
    }

    interface OnShowOrHideListener {
        fun onHideBars()
        fun onShowBars()
    }

    interface ToolbarEventListener {
        fun onToolbarClick(v: View?)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * The layout is inflated before initControllers, because every getChildView lookup there needs
     * the inflated children.
     */
    private fun init(context: Context) {
        DebugLog.info("video item init....")
        LayoutInflater.from(context).inflate(com.brivovan.wispvod.R.layout.player_layout, this)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        initControllers()
    }

    @SuppressLint("SimpleDateFormat", "DefaultLocale")
    internal fun formatTime(time: Long): String {
        var t = time
        val second = t % 60
        if (t >= 3600) {
            t /= 60
            return String.format("%02d:%02d:%02d", t / 60, t % 60, second)
        }
        t /= 60
        return String.format("%02d:%02d", t, second)
    }

    internal fun rewindBy(distanceX: Float) {
        val duration = videoView!!.getDurationL()
        if (isLive() || duration <= 0) {
            return
        }
        // The seek distance is the swipe's share of the screen width applied to the whole
        // duration. With a width of 1080, a swipe of 108 and a duration of 600000, the delta is
        // 60000.
        val delta =
            (distanceX / screenWidth * duration).toInt()
        var newPosition = videoView!!.getCurrentPositionL() - delta
        // Clamped so the seek never goes before the start.
        newPosition = max(newPosition, 0L)
        videoView!!.seekTo(newPosition)
        (getChildView(com.brivovan.wispvod.ViewIds.seekBar) as NKSeekBar).setProgress((100 * newPosition / duration).toInt())
        (getChildView(com.brivovan.wispvod.ViewIds.playText) as TextView).text =
            formatTime(newPosition / 1000)
    }

    internal fun fastForwardBy(distanceX: Float) {
        val duration = videoView!!.getDurationL()
        if (isLive() || duration <= 0) {
            return
        }
        val delta =
            (distanceX / screenWidth * duration).toInt()
        var newPosition = videoView!!.getCurrentPositionL() + delta
        // Clamped at the duration so the seek never passes the end. The seek bar and label are
        // then updated as in rewindBy.
        newPosition = min(newPosition, duration)
        videoView!!.seekTo(newPosition)
        (getChildView(com.brivovan.wispvod.ViewIds.seekBar) as NKSeekBar).setProgress((100 * newPosition / duration).toInt())
        (getChildView(com.brivovan.wispvod.ViewIds.playText) as TextView).text =
            formatTime(newPosition / 1000)
    }

    internal fun decreaseBrightness(distanceY: Float) {
        // A swipe of one third of the screen height moves brightness by 255. With a height of 1920
        // and a swipe of 64, the delta is 25. No clamping happens in this method.
        val delta = (distanceY / screenHeight * 255f * 3f).toInt()
        val newBrightness = brightnessController!!.getBrightness() - delta
        brightnessController!!.setBrightness(newBrightness)
    }

    internal fun increaseBrightness(distanceY: Float) {
        // Same scale as decreaseBrightness, but the delta is added.
        val delta = (distanceY / screenHeight * 255f * 3f).toInt()
        val newBrightness = brightnessController!!.getBrightness() + delta
        brightnessController!!.setBrightness(newBrightness)
    }

    internal fun decreaseVolume(distanceY: Float) {
        val am = audioManager!!
        val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // As with brightness, a third of the screen height spans the full range. With a height of
        // 1920, a maximum of 15 and a swipe of 128, the step is 3.
        var newVolume = (distanceY / screenHeight * maxVolume * 3).toInt()
        newVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC) - newVolume
        // The volume is clamped at 0. The flags value 0 keeps the system volume panel hidden, so
        // only volumeIndicator shows the level.
        newVolume = max(newVolume, 0)
        am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
        // Integer division, so a volume of 7 out of 15 shows as 46 percent.
        val percentVolume = newVolume * 100 / maxVolume
        volumeIndicator!!.showVolume(percentVolume.toFloat())
    }

    internal fun increaseVolume(distanceY: Float) {
        val am = audioManager!!
        val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        var newVolume = (distanceY / screenHeight * maxVolume * 3).toInt()
        newVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC) + newVolume
        // Clamped at the stream maximum. The flags value 0 keeps the system volume panel hidden,
        // as in decreaseVolume.
        newVolume = min(newVolume, maxVolume)
        am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
        val percentVolume = newVolume * 100 / maxVolume
        volumeIndicator!!.showVolume(percentVolume.toFloat())
    }

    private fun initPlayer() {
        playerType = 0
        // The created view fills videoLayout, centred, and gets the gesture touch listener and the
        // playback listener before the play and decoder controls are wired.
        videoView = VideoViewFactory.getInstance().createView(context, playerType)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.CENTER
        val layout = getChildView(com.brivovan.wispvod.ViewIds.videoLayout) as FrameLayout
        layout.addView(videoView!!.getView(), layoutParams)
        videoView!!.getView().setOnTouchListener(touchListener)
        videoView!!.addPlaybackListener(videoViewEventListener)
        (getChildView(com.brivovan.wispvod.ViewIds.playBtn) as ImageView).setOnClickListener(
            ItemClickListener(
                this
            )
        )
        val btnDecoder = getChildView(com.brivovan.wispvod.ViewIds.decoderText) as TextView
        btnDecoder.setOnClickListener(DecoderClickListener(this))
        requestLayout()
    }

    private fun initControllers() {
        // initPlayer runs first, so the video view exists before the screen sizes and the seek bar
        // listener are set up.
        initPlayer()
        volumeIndicator = VolumeIndicator(context)
        brightnessController = BrightnessController(context)
        // Read once here, before any gesture changes brightness.
        initialBrightness = brightnessController!!.getBrightness()
        screenWidth = ScreenUtils.getScreenWidth(context)
        screenHeight = ScreenUtils.getScreenHeight(context)
        dpOffset = ScreenUtils.dp2px(context, 18f)
        val seekBar = getChildView(com.brivovan.wispvod.ViewIds.seekBar) as NKSeekBar
        seekBar.setOnSeekBarChangeListener(seekBarListener)
    }

    fun playVideo() {
        // TextUtils.isEmpty covers both null and an empty string, so nothing happens until a URL
        // has been set.
        if (!TextUtils.isEmpty(videoUrl)) {
            DebugLog.infoTagged("playVideo:", videoUrl)
            videoView!!.getView().visibility = View.VISIBLE
            setProgressBarVisible(View.VISIBLE)
            videoView!!.setVideoPath(videoUrl)
            videoView!!.start()
        }
    }

    fun togglePlayPause() {
        val view: ImageView
        val resid: Int
        // The play button icon is switched so that it reflects the new state: player_btn_down
        // after pausing and player_btn_on after starting.
        if (videoView!!.isPlaying()) {
            videoView!!.pause()
            view = getChildView(com.brivovan.wispvod.ViewIds.playBtn) as ImageView
            resid = com.brivovan.wispvod.R.drawable.player_btn_down
        } else {
            videoView!!.resume()
            videoView!!.start()
            view = getChildView(com.brivovan.wispvod.ViewIds.playBtn) as ImageView
            resid = com.brivovan.wispvod.R.drawable.player_btn_on
        }
        view.setImageResource(resid)
    }

    fun toggleBottomBar() {
        // Visibility decides the direction. A visible bar gets the leave animation with
        // BottomAnimationListener attached, and a hidden one is made visible and animated in.
        if ((getChildView(com.brivovan.wispvod.ViewIds.bottomView) as RelativeLayout).visibility == VISIBLE) {
            onShowOrHideListener?.onHideBars()
            (getChildView(com.brivovan.wispvod.ViewIds.bottomView) as RelativeLayout).clearAnimation()
            val animation =
                AnimationUtils.loadAnimation(context, com.brivovan.wispvod.R.anim.option_leave_from_bottom)
            animation.setAnimationListener(BottomAnimationListener(this))
            (getChildView(com.brivovan.wispvod.ViewIds.bottomView) as RelativeLayout).startAnimation(
                animation
            )
        } else {
            onShowOrHideListener?.onShowBars()
            (getChildView(com.brivovan.wispvod.ViewIds.bottomView) as RelativeLayout).visibility =
                VISIBLE
            (getChildView(com.brivovan.wispvod.ViewIds.bottomView) as RelativeLayout).clearAnimation()
            val animation =
                AnimationUtils.loadAnimation(context, com.brivovan.wispvod.R.anim.option_entry_from_bottom)
            (getChildView(com.brivovan.wispvod.ViewIds.bottomView) as RelativeLayout).startAnimation(
                animation
            )
            // The pending hide task is removed first, so only one hide is ever queued and the 5
            // second timer restarts from this call.
            handler.removeCallbacks(hideBarsRunnable)
            handler.postDelayed(hideBarsRunnable, 5000)
        }
    }

    internal fun setProgressBarVisible(visible: Int) {
        // No loading indicator is toggled here.
    }

    fun addPlaybackListener(ob: PlaybackControl.PlaybackListener) {
        videoView!!.addPlaybackListener(ob)
    }

    fun isDurationSet(): Boolean {
        return durationSet
    }

    fun isLive(): Boolean {
        return playType == PlayType.LIVE
    }

    fun isPlaying(): Boolean {
        return videoView!!.isPlaying()
    }

    fun isUserSeeking(): Boolean {
        return userSeeking
    }

    fun pauseByLifecycle() {
        // The flag is set whether or not playback was running.
        pausedByLifecycle = true
        if (videoView!!.isPlaying()) {
            videoView!!.pause()
        }
    }

    fun resumeByLifecycle() {
        // Resumes only after a pauseByLifecycle call and then clears the flag, so a repeated call
        // does nothing.
        if (pausedByLifecycle) {
            videoView!!.resume()
            pausedByLifecycle = false
        }
    }

    fun showBottomBar() {
        onShowOrHideListener?.onShowBars()
        (getChildView(com.brivovan.wispvod.ViewIds.bottomView) as RelativeLayout).visibility =
            VISIBLE
        (getChildView(com.brivovan.wispvod.ViewIds.bottomView) as RelativeLayout).clearAnimation()
        val animation =
            AnimationUtils.loadAnimation(context, com.brivovan.wispvod.R.anim.option_entry_from_bottom)
        (getChildView(com.brivovan.wispvod.ViewIds.bottomView) as RelativeLayout).startAnimation(
            animation
        )
        // Restarts the same 5 second auto-hide as toggleBottomBar. This method always shows the
        // bar, even when it is already visible.
        handler.removeCallbacks(hideBarsRunnable)
        handler.postDelayed(hideBarsRunnable, 5000)
    }

    internal fun getVideoView(): PlaybackControl? {
        return videoView
    }

    fun stopPlayback() {
        videoView!!.stop()
    }

    fun setAudioAttributes(audioAttributes: AudioAttributes) {
        videoView?.setAudioAttributes(audioAttributes)
    }

    fun setData(data: ItemMarker?) {
        // A null item is ignored. Any other item must be a VodParser, or the cast throws
        // ClassCastException.
        if (data == null) {
            return
        }
        playItemData = data  as VodParser
        videoUrl = playItemData!!.getPlayUrl()
        // The !! means getPlayUrl must not return null here.
        DebugLog.info("set play url:${videoUrl!!}")
        // Playback is deferred by 1500 ms through the view's own queue. playVideo reads videoUrl
        // when it runs, so a URL set in the meantime wins.
        postDelayed({ playVideo() }, 1500)
    }

    internal fun setDurationSet(durationSet: Boolean) {
        this.durationSet = durationSet
    }

    fun setOnShowOrHideListener(onShowOrHideListener: OnShowOrHideListener) {
        this.onShowOrHideListener = onShowOrHideListener
    }

    fun setPlayType(type: PlayType) {
        playType = type
        // For live streams the seek bar is pinned full at 100 of 100 with touch disabled, and the
        // duration reads 00:00. Switching back to VIDEO does not undo these settings.
        if (isLive()) {
            (getChildView(com.brivovan.wispvod.ViewIds.seekBar) as NKSeekBar).setMax(100)
            (getChildView(com.brivovan.wispvod.ViewIds.seekBar) as NKSeekBar).setProgress(100)
            (getChildView(com.brivovan.wispvod.ViewIds.seekBar) as NKSeekBar).setEnableTouch(
                false
            )
            (getChildView(com.brivovan.wispvod.ViewIds.durationText) as TextView).text = "00:00"

        }
    }

    fun setToolbarEventListener(listener: ToolbarEventListener) {
        toolbarEventListener = listener
    }

    internal fun setUserSeeking(userSeeking: Boolean) {
        this.userSeeking = userSeeking
    }

    fun setVideoUrl(videoUrl: String) {
        this.videoUrl = videoUrl
        // Playback starts at once, unlike the delayed start in setData.
        playVideo()
    }

    internal fun setVideoView(videoView: PlaybackControl?) {
        this.videoView = videoView
    }

    fun getChildView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A lookup that finds nothing stores null, and null counts as a miss, so such ids are
        // searched again on every call.
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * Kept per instance, so each player resumes only what it paused itself.
     */
    private var pausedByLifecycle = false
}
