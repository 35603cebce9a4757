/*
 * Runs an in-app browser screen that loads a typed or passed address in a PlayerWebView, collects
 * video links reported during loading, and lets the user favorite the page or open the links in a
 * popup list. onCreate calls initialize, which sets up these parts in order: the intent data, the
 * address field, the web view (which opens any passed address), a VodLoader thread, the
 * detected-video adapter, the history list and a polling timer. recordDetectedUrl adds each newly
 * seen link to both detectedVideos and videoAdapter, and the popup fades in over coverLayout.
 * onDestroy releases the web view, timer and loader. The listener classes call back through the
 * internal members and the companion functions.
 */
package com.brivovan.wispvod.activity

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.imageloader.HideOnAnimationEnd
import adapter.ListItemAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.alibaba.fastjson.JSONObject
import com.brivovan.ui.components.PlayerWebView
import com.brivovan.utils.AdLauncher
import com.brivovan.utils.NKComm
import com.brivovan.utils.PlayHelper
import com.brivovan.utils.UrlUtils
import com.brivovan.wispvod.R
import com.brivovan.wispvod.ViewIds
import com.brivovan.wispvod.db.VodStore
import com.brivovan.wispvod.history.HistoryCache
import com.brivovan.wispvod.vod.VodItem
import com.brivovan.wispvod.vod.VodLoader
import com.brivovan.wispvod.vod.VodParser
import java.util.HashMap
import java.util.Stack
import java.util.Timer

/**
 * 链接页面
 */
class LinkActivity : WispVodBaseActivity() {

    /**
     * Comes from the intent's "url" extra. When it is null or empty, no page is loaded at start
     * and the history list is shown instead.
     */
    private var url: String? = null
    /**
     * Comes from the intent's "mode" extra and defaults to 0. Only mode 0 makes initWebView apply
     * its own user agent and a 70 percent initial scale.
     */
    private var mode: Int = 0
    @SuppressLint("HandlerLeak")
    internal val handler = LinkHandler(this)
    /**
     * Stays null until initVideoAdapter runs. openUrl and recordDetectedUrl dereference it with
     * !!, so they must not run before then.
     */
    internal var videoAdapter: ListItemAdapter? = null
    internal var snifferThread: VodLoader? = null
    /**
     * Set by navigateToAddress each time it loads a non-empty address. Because it is lateinit,
     * reading it before the first load throws.
     */
    private lateinit var currentUrlKey: String
    /**
     * Built once in parseIntent as dotted suffixes such as ".mp4" and ".m3u8".
     */
    private lateinit var videoExtensions: Array<String>
    private var pollTimer: Timer? = null
    internal val titleLimit = 30
    internal var pageTitle: String = ""
    internal var videoUrl: String = ""
    /**
     * Emptied each time navigateToAddress runs.
     */
    internal val urlHistory = Stack<String>()

    /**
     * Keyed by video URL. recordDetectedUrl adds a link to videoAdapter only the first time it is
     * reported; later reports only refresh its name and JSON.
     */
    private val detectedVideos = HashMap<String, VodItem>()


    /**
     * Copies page load progress, from 0 to 100, into progressBar and then posts message 2 to
     * handler.
     */
    private inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            findViewById<ProgressBar>(ViewIds.progressBar).progress = newProgress
            super.onProgressChanged(view, newProgress)
            if (findViewById<ProgressBar>(ViewIds.progressBar).progress >= newProgress) {
                // progress caught up, let the handler react
                handler.sendEmptyMessage(2)
            }
        }
    }

    /**
     * setContentView must come before initialize because every setup step looks up views by id.
     * The !! requires the theme to supply an action bar.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_link)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initialize()
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.link, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Shuts down the resources that initialize started: the web view, the 500 ms polling timer and
     * the loader thread.
     */
    protected override fun onDestroy() {
        super.onDestroy()

        val webView = findViewById<PlayerWebView>(ViewIds.webView)
        webView?.releaseResources()

        pollTimer?.cancel()
        snifferThread?.shutdown()

    }

    /**
     * Back is always consumed and routed through handleBackPress. Other keys return false and are
     * not passed to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_ua -> {
                showUaDialog()
                return true
            }
            R.id.action_clear -> {
                HistoryCache.getInstance().clear()
                return true
            }
            R.id.action_video_list -> {
                // If the adapter is null, the comparison is null == 0, which is false, so the
                // popup branch is taken.
                if (videoAdapter?.count == 0) {
                    showTips(R.string.video_empty_tips)
                } else {
                    // The popup is opened only while the cover is not already showing, so a
                    // repeated tap does not replay the fade-in.
                    if (findViewById<RelativeLayout>(ViewIds.coverLayout).visibility != View.VISIBLE) {
                        videoAdapter?.notifyDataSetChanged()
                        showListPopup()
                    }
                }
                return true
            }
            R.id.action_favorite -> {
                // Saves the address field text with type 5 and storeType "2". When no page title
                // is set, the name falls back to UrlUtils.toTitle of that address.
                val favorite = JSONObject()
                val url = findViewById<EditText>(ViewIds.addrText).text.toString()
                favorite["url"] = url
                favorite["type"] = 5
                favorite["name"] = if (pageTitle.isEmpty()) UrlUtils.toTitle(url) else pageTitle
                favorite["storeType"] = "2"
                VodStore.saveObject(favorite)
                return true
            }
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    protected override fun onPause() {
        super.onPause()
        findViewById<PlayerWebView>(ViewIds.webView)?.pauseWebView()
    }

    protected override fun onResume() {
        super.onResume()
        findViewById<PlayerWebView>(ViewIds.webView)?.resumeWebView()
        // 检查剪贴板
        checkClipboard()
    }

    protected override fun onStop() {
        super.onStop()
        // save history
        HistoryCache.getInstance().save()
    }

    /**
     * Sets a mobile user agent, empties the detected-video list, then loads the address through
     * the same path as the Go action.
     */
    internal fun openUrl(url: String) {
        val webView = findViewById<PlayerWebView>(ViewIds.webView)
        val settings = webView.settings
        settings.userAgentString = "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 4 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36"

        videoAdapter!!.clear()

        findViewById<EditText>(ViewIds.addrText).setText(url)
        navigateToAddress()
    }

    /**
     * Runs on every resume. PlayHelper.lastTitle holds the last clip text seen, so the same
     * clipboard content prompts at most once. A dialog appears only when VodParser.extractVideoUrl
     * finds a non-empty link, and its OK button hands that link to LinkSubmitAction. Any exception
     * is printed and ignored.
     */
    private fun checkClipboard() {
        try {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (!clipboard.hasPrimaryClip()) {
                return
            }
            val clipData = clipboard.primaryClip
            if (clipData!!.itemCount > 0) {
                val addedText = clipboard.primaryClip.getItemAt(0)
                val addedTextString = addedText.text?.toString()
                if (addedTextString != null) {
                    if (PlayHelper.lastTitle == addedTextString) {
                        return
                    }
                    PlayHelper.lastTitle = addedTextString
                    val url = VodParser.extractVideoUrl(addedTextString)
                    if (url.isNotEmpty()) {
                        val dialog = MaterialDialog(this)
                        dialog.title(R.string.warning)
                        dialog.message(text = getString(R.string.clip_content_link, url))
                        dialog.positiveButton(R.string.ok, click = LinkSubmitAction(this, url))
                        dialog.negativeButton(R.string.cancel)
                        dialog.show()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * isNew is read before getOrPut inserts the entry. A repeated URL therefore only gets the
     * current pageTitle and refreshed JSON, while a new one is also appended to the adapter and
     * announced with a tip.
     */
    internal fun recordDetectedUrl(url: String) {
        val isNew = !detectedVideos.containsKey(url)
        val video = detectedVideos.getOrPut(url, { VodItem(url) })

        // set name
        if (pageTitle.isNotEmpty() && video.name != pageTitle) {
            video.name = pageTitle
        }
        video.fillJson()

        if (isNew) {
            videoAdapter!!.add(video.json)
            showTips(R.string.detect_url_tips)
        }
    }

    private fun normalizeUrl(url: String): String {
        val smallUrl = url.lowercase()
        if (smallUrl.startsWith("http://") || smallUrl.startsWith("https://")) {
            return url
        }
        return "http://$url"
    }

    /**
     * Posts LinkHideListRunnable to the history list so that it runs on the UI thread.
     */
    private fun refreshListView() {
        findViewById<ListView>(ViewIds.linkListView).post(LinkHideListRunnable(this))
    }

    /**
     * Each press unwinds one layer, in this order: the video popup, the visible history list, web
     * view history, and finally the screen itself.
     */
    private fun handleBackPress() {
        if (findViewById<RelativeLayout>(ViewIds.coverLayout).visibility == View.VISIBLE) {
            hideListPopup()
            return
        }
        if (findViewById<ListView>(ViewIds.linkListView).visibility == View.VISIBLE) {
            findViewById<ListView>(ViewIds.linkListView).visibility = View.INVISIBLE
            return
        }
        if (findViewById<PlayerWebView>(ViewIds.webView).canGoBack()) {
            findViewById<PlayerWebView>(ViewIds.webView).goBack()
            return
        }
        finish()
    }

    private fun showUrl(url: String) {
        findViewById<EditText>(ViewIds.addrText).setText(url)
        findViewById<PlayerWebView>(ViewIds.webView).loadUrl(url)
    }

    /**
     * Reads the address field rather than taking a parameter, so callers must set the text first,
     * as openUrl and initWebView do. An empty field loads nothing but still hides the keyboard and
     * the history list.
     */
    private fun navigateToAddress() {
        urlHistory.clear()
        val addrEdit = findViewById<EditText>(ViewIds.addrText)
        val address = addrEdit.text.toString()
        // Addresses containing this substring get the same user agent that openUrl sets.
        if (address.contains("douyin")) {
            val webView = findViewById<PlayerWebView>(ViewIds.webView)
            val settings = webView.settings
            settings.userAgentString = "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 4 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36"
        }

        if (!TextUtils.isEmpty(address)) {
            val pageUrl = normalizeUrl(address)
            showUrl(pageUrl)

            currentUrlKey = UrlUtils.toKey(pageUrl)

            HistoryCache.getInstance().add(pageUrl)

            findViewById<EditText>(ViewIds.addrText).clearFocus()

            // Posts LinkWebViewFocusTask to run on the web view one second after the load starts.
            findViewById<PlayerWebView>(ViewIds.webView).postDelayed(LinkWebViewFocusTask(this), 1000)
        }
        hideKeyboard()
        findViewById<ListView>(ViewIds.linkListView).visibility = View.INVISIBLE
    }

    /**
     * 隐藏软键盘
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding is requested only while an input method is active. The address field's window
        // token identifies the target window.
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(findViewById<EditText>(ViewIds.addrText).applicationWindowToken, 0)
        }
    }

    /**
     * 隐藏列表弹窗
     */
    private fun hideListPopup() {
        // Both fade-outs start with the views still at their current visibility. Hiding them is
        // left to the HideOnAnimationEnd listeners.
        val hide = AnimationUtils.loadAnimation(findViewById<LinearLayout>(ViewIds.listLayout).context, R.anim.popup_fade_out)
        hide.setAnimationListener(HideOnAnimationEnd(findViewById<LinearLayout>(ViewIds.listLayout)))
        findViewById<LinearLayout>(ViewIds.listLayout).startAnimation(hide)

        val coverHide = AnimationUtils.loadAnimation(findViewById<RelativeLayout>(ViewIds.coverLayout).context, R.anim.fade_out_fast)
        coverHide.setAnimationListener(HideOnAnimationEnd(findViewById<RelativeLayout>(ViewIds.coverLayout)))
        findViewById<RelativeLayout>(ViewIds.coverLayout).startAnimation(coverHide)

    }

    private fun loadAd() {
        AdLauncher.showAd(this, findViewById<LinearLayout>(ViewIds.adLayout))
    }

    /**
     * parseIntent must run first because initWebView reads url and mode. initWebView may call
     * navigateToAddress, and initVideoList afterwards sets the history list visibility to match.
     */
    fun initialize() {
        // 接收参数
        parseIntent()

        // 设置地址输入
        setupAddressInput()

        // 设置WebView
        initWebView()

        // 初始化嗅探线程
        startSniffer()

        // 初始化列表适配器
        initVideoAdapter()

        // 初始化视频列表
        initVideoList()

        // 设置按钮事件监听
        bindClickListeners()

        // 加载广告
        loadAd()
    }

    private fun parseIntent() {
        url = intent.getStringExtra("url")
        mode = intent.getIntExtra("mode", 0)

        // Splitting the 14 names on '|' and adding a dot gives entries like ".wmv". dropLastWhile
        // removes trailing empty pieces, of which there are none here.
        videoExtensions = "wmv|avi|flv|mpg|rmvb|rm|mov|mpeg|asf|3gp|mkv|mp4|m3u8|ts".split("|".toRegex()).dropLastWhile { it.isEmpty() }.map { "." + it }.toTypedArray()
    }

    private fun initVideoList() {
        findViewById<ListView>(ViewIds.linkListView).setSelector(R.drawable.listview_selected)
        findViewById<ListView>(ViewIds.linkListView).dividerHeight = 1
        // A passed address has already been opened and hid the list.
        findViewById<ListView>(ViewIds.linkListView).visibility = if (TextUtils.isEmpty(url)) View.VISIBLE else View.INVISIBLE

        val adapter = HistoryAdapter(this, this)
        findViewById<ListView>(ViewIds.linkListView).adapter = adapter


        // Registering the listener before loading the items lets later HistoryCache changes reach
        // this adapter.
        HistoryCache.getInstance().setListener(HistoryDataListener(adapter))

        adapter.items = HistoryCache.getInstance().getItems()

        adapter.notifyDataSetChanged()


        // Polling starts only after the history adapter is in place.
        schedulePolling()
    }


    private fun bindClickListeners() {
        findViewById<RelativeLayout>(ViewIds.coverLayout).setOnClickListener(LinkToggleClickListener(this))
        findViewById<ImageView>(ViewIds.goBtn).setOnClickListener(LinkGoClickListener(this))
        findViewById<ImageView>(ViewIds.finishBtn).setOnClickListener(LinkCloseClickListener(this))
        findViewById<ImageView>(ViewIds.goBackBtn).setOnClickListener(LinkBackClickListener(this))
        findViewById<ImageView>(ViewIds.goForwardBtn).setOnClickListener(ForwardClickListener(this))
        findViewById<ImageView>(ViewIds.refreshBtn).setOnClickListener(RefreshClickListener(this))
        findViewById<ImageView>(ViewIds.stopBtn).setOnClickListener(LinkActivityStopListener(this))
        findViewById<ImageView>(ViewIds.closeBtn).setOnClickListener(LinkListCloseClickListener(this))
    }

    private fun setupAddressInput() {
        // IME_ACTION_GO gives the keyboard a Go key, which LinkEditorActionListener handles.
        findViewById<EditText>(ViewIds.addrText).imeOptions = EditorInfo.IME_ACTION_GO
        findViewById<EditText>(ViewIds.addrText).setOnEditorActionListener(LinkEditorActionListener(this))
        findViewById<EditText>(ViewIds.addrText).onFocusChangeListener = LinkFocusListener(this)
    }

    private fun initVideoAdapter() {
        videoAdapter = ListItemAdapter(this)
        videoAdapter!!.setDisplayMode(3)
        findViewById<ListView>(ViewIds.listView).adapter = videoAdapter
        videoAdapter!!.setPopMenuListener(LinkMenuListener(this))
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView() {
        // Both scripts are decoded from assets through NKComm. If decoding fails, the error is
        // printed and the rest of the web view setup still runs.
        try {
            val detectJs = NKComm.getInstance().stringAssetDecode(this, "neo_detect")
            findViewById<PlayerWebView>(ViewIds.webView).setFinishedJsString(detectJs)
            val quitJs = NKComm.getInstance().stringAssetDecode(this, "neo_stop")
            findViewById<PlayerWebView>(ViewIds.webView).setJsQuitString(quitJs)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (mode == 0) {
            findViewById<PlayerWebView>(ViewIds.webView)!!
                .settings.userAgentString = "Mozilla/5.0 (Android; Linux armv7l; rv:9.0) Gecko/20111216 Firefox/9.0 Fennec/9.0"
            findViewById<PlayerWebView>(ViewIds.webView)!!.setInitialScale(70)
        }
        findViewById<PlayerWebView>(ViewIds.webView)!!.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        findViewById<PlayerWebView>(ViewIds.webView)!!.setShouldOverrideUrlLoading(true)
        findViewById<PlayerWebView>(ViewIds.webView)!!.settings.setSupportZoom(true)
        // Installing ProgressChromeClient is what links page progress to progressBar and handler.
        findViewById<PlayerWebView>(ViewIds.webView)!!.webChromeClient = ProgressChromeClient()
        findViewById<PlayerWebView>(ViewIds.webView)!!.setSourceLoadListener(LinkWebCallback(this))
        // The passed address is opened only after all web view settings and listeners are in
        // place.
        if (!TextUtils.isEmpty(url)) {
            findViewById<EditText>(ViewIds.addrText).setText(url)
            navigateToAddress()
        }
    }

    /**
     * The loader starts right away, and its results go to LinkVodCallback.
     */
    private fun startSniffer() {
        snifferThread = VodLoader(this)
        snifferThread!!.setResultListener(LinkVodCallback(this))
        snifferThread!!.start()
    }

    /**
     * LinkRefreshTimerTask runs on the timer's own thread immediately and then every 500 ms, until
     * onDestroy cancels the timer.
     */
    private fun schedulePolling() {
        pollTimer = Timer()
        pollTimer!!.schedule(
            LinkRefreshTimerTask(this),
            0,
            500
        )
    }

    private fun showListPopup() {
        // Visibility is set before each fade-in so the animation is actually drawn.
        findViewById<LinearLayout>(ViewIds.listLayout).visibility = View.VISIBLE
        val show = AnimationUtils.loadAnimation(findViewById<LinearLayout>(ViewIds.listLayout).context, R.anim.popup_fade_in)
        findViewById<LinearLayout>(ViewIds.listLayout).startAnimation(show)

        findViewById<RelativeLayout>(ViewIds.coverLayout).visibility = View.VISIBLE
        val coverShow = AnimationUtils.loadAnimation(findViewById<RelativeLayout>(ViewIds.coverLayout).context, R.anim.fade_in_fast)
        findViewById<RelativeLayout>(ViewIds.coverLayout).startAnimation(coverShow)

    }

    /**
     * The item chosen from R.array.ua_array is handed to UserAgentAction together with this web
     * view.
     */
    private fun showUaDialog() {
        val webView = findViewById<PlayerWebView>(ViewIds.webView)
        val dialog = MaterialDialog(this)
        dialog.title(R.string.title_choice)
        dialog.listItemsSingleChoice(R.array.ua_array, selection = UserAgentAction(webView))
        dialog.show()
    }

    /**
     * Static entry points for the listener classes. Each one forwards to a private member of the
     * given activity.
     */
    companion object {
        private const val URL_KEY = "linkUrl"

        @JvmStatic
        fun toggle(activity: LinkActivity) {
            if (activity.findViewById<RelativeLayout>(ViewIds.coverLayout).visibility == View.VISIBLE) {
                activity.hideListPopup()
            } else {
                activity.showListPopup()
            }
        }

        @JvmStatic
        fun goToAddress(activity: LinkActivity) = activity.navigateToAddress()

        /**
         * Calls goBack without checking canGoBack, unlike handleBackPress.
         */
        @JvmStatic
        fun goBack(activity: LinkActivity) = activity.findViewById<PlayerWebView>(ViewIds.webView).goBack()

        @JvmStatic
        fun refresh(activity: LinkActivity) = activity.refreshListView()

        @JvmStatic
        fun onWebViewFocused(activity: LinkActivity) = activity.hideKeyboard()
    }

}
