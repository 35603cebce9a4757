/*
 * Shows a list of parsed video entries, filled by a background loader that is fed from the
 * launching Intent. onCreate shows the progress layout and an ad banner. setup then builds the
 * list and adapter, creates and starts a VodLoader with a ContentListCallback, and reads the
 * Intent to pick a source. A .wvs path skips the list: the file's text goes straight to the player
 * and the activity finishes. Other sources are scheduled on the loader or submitted as text. The
 * loader is shut down in onPause, onStop and onDestroy, so onNewIntent must create a new one
 * before it loads again.
 */
package com.brivovan.wispvod.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import adapter.ListItemAdapter
import com.brivovan.ui.components.ContentListView
import com.brivovan.utils.AdLauncher
import com.brivovan.utils.FileIoUtils
import com.brivovan.wispvod.R
import com.brivovan.wispvod.vod.VodLoader
import com.brivovan.wispvod.vod.VodParser
import java.util.Locale

class ContentListActivity : WispVodBaseActivity() {
    internal var filePath: String? = null
    /**
     * Holds the source kind that startLoading compares against TYPE_FILE and TYPE_STREAM; any
     * other value falls through to the text extra. A data Uri always forces TYPE_FILE.
     */
    internal var loadType = 0
    internal var progressLayout: LinearLayout? = null
    internal var adapter: ListItemAdapter? = null
    private var listView: ContentListView? = null
    private var loader: VodLoader? = null
    private var adLayout: LinearLayout? = null

    internal var lastBackTime: Long = 0

    /**
     * Read only in onResume. While set, the current time is compared with lastBackTime once and
     * the flag is cleared, so each setting allows at most one dialog.
     */
    internal var pendingTip = false

    @SuppressLint("HandlerLeak")
    internal val handler: ContentListHandler = ContentListHandler(this)

    /**
     * 初始化列表、加载机并处理传入的Intent
     */
    private fun setup() {
        // Order matters: the list and the loader must exist before parseIntent, because it can
        // reach startLoading, which uses loader without a null check.
        initListView()
        // 初始化加载机数据
        initLoader()
        // 解析传入的Intent，获取数据源类型和加载方式
        parseIntent()
    }

    /**
     * 加载列表视图及相关组件
     */
    private fun initListView() {
        listView = findViewById<ContentListView>(R.id.list)
        adapter = ListItemAdapter(this)
        listView!!.setAdapter(adapter)
        adapter!!.setPopMenuListener(ContentListMenuListener(this))
    }

    /**
     * 初始化加载机，设置监听器
     */
    private fun initLoader() {
        loader = VodLoader(this)
        // 设置结果监听器
        loader!!.setResultListener(ContentListCallback(this))
        loader!!.start()
    }

    private fun startLoading() {
        // A file source is first tested with FileIoUtils.isTextFile. On failure the progress
        // layout is hidden, a toast is shown and nothing is scheduled. File and stream sources
        // differ only in the mode number passed to the loader.
        if (loadType == TYPE_FILE) {
            if (!FileIoUtils.isTextFile(filePath)) {
                progressLayout!!.visibility = View.GONE
                Toast.makeText(this, R.string.format_tips, Toast.LENGTH_SHORT)
                    .show()
                return
            }
            loader!!.setMode(1)
            loader!!.setSource(filePath)
            loader!!.schedule()
        } else if (loadType == TYPE_STREAM) {
            loader!!.setMode(4)
            loader!!.setSource(filePath)
            loader!!.schedule()
        } else {
            // Every other loadType, TYPE_DEFAULT included, reads the text extra. A missing or
            // empty extra starts nothing, and the progress layout stays visible.
            val content = intent.getStringExtra(EXTRA_CONTENT)
            if (!TextUtils.isEmpty(content)) {
                // 使用提交文本开始
                loader!!.submitText(content)
            }
        }
    }

    private fun parseIntent() {
        // Without the extra this is TYPE_DEFAULT; a data Uri below overrides it.
        loadType = intent.getIntExtra(EXTRA_LOAD_TYPE, TYPE_DEFAULT)
        if (intent.data != null) {
            filePath = intent.data!!.path
            if (filePath!!.lowercase(Locale.getDefault())
                    .endsWith(".wvs")
            ) { // 直接从文件播放
                // launchPlayerFor receives the whole file read as text. A false return only shows
                // the parse_error tip; the activity finishes in both cases, and no loader job is
                // started.
                if (!VodParser.launchPlayerFor(this,
                        FileIoUtils.readFile(filePath),
                        true)) {
                    showTips(R.string.parse_error)
                }
                // 结束流程
                finish()
                return
            }
            // 按文件方式加载
            loadType = TYPE_FILE
        } else {
            // This is null when the extra is absent.
            filePath = intent.getStringExtra(EXTRA_FILE_PATH)
        }
        // 开始加载数据源
        startLoading()
    }

    /**
     * 显示广告横幅并初始化界面
     * @param savedInstanceState 实例状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        adLayout = findViewById<LinearLayout>(R.id.adLayout)
        progressLayout = findViewById<LinearLayout>(R.id.progress_layout)
        progressLayout!!.visibility = View.VISIBLE
        AdLauncher.showAd(this, adLayout)
        setup()
    }

    /**
     * 创建对应标识的对话框
     * @param id 对话框标识
     * @return 返回根据标识创建的对话框
     */
    override fun onCreateDialog(id: Int): Dialog? {
        val builder = AlertDialog.Builder(this)
        when (id) {
            DIALOG_OPEN_FAILED -> {
                builder.setIcon(R.drawable.ic_launcher)
                builder.setTitle(R.string.app_name)
                builder.setMessage(R.string.open_failed_tip)
                builder.setPositiveButton(R.string.yes, ConfirmClickListener.INSTANCE)
                builder.setNegativeButton(R.string.no, NoOpDialogClickListener.INSTANCE)
                builder.setOnKeyListener(ConsumeKeyListener.INSTANCE)
                return builder.create()
            }

            else -> return null
        }
    }

    /**
     * 取消加载流程，停止加载机活动
     */
    override fun onDestroy() {
        // shutdown is also called from onPause and onStop, so a normal teardown calls it up to
        // three times.
        if (loader != null) loader!!.shutdown()
        super.onDestroy()
    }

    /**
     * 处理新的Intent
     * @param intent 传入的Intent数据
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // The loader thread ended with the stop in onPause, so a new one takes this load.
        initLoader()
        // 再次处理新的Intent
        parseIntent()
    }

    /**
     * 停止加载流程，防止后台运行
     */
    override fun onPause() {
        if (loader != null) loader!!.shutdown()
        super.onPause()
    }

    /**
     * 返回时距记录时间不足2秒且可用空间低于2GB时，显示打开失败对话框
     */
    override fun onResume() {
        if (pendingTip) {
            // Example: a resume 1500 ms after lastBackTime with 1 GB free shows the dialog, while
            // 2500 ms, or 3 GB free, does not. The limit is 2147483648 bytes, one past
            // Int.MAX_VALUE, so the trailing L makes the product a Long.
            if (System.currentTimeMillis() - lastBackTime < 2000 && FileIoUtils.getAvailableStorage() < 2 * 1024 * 1024 * 1024L) {
                showDialog(DIALOG_OPEN_FAILED)
            }
            pendingTip = false
        }
        super.onResume()
    }

    /**
     * 停止加载机，防止进入后台
     */
    override fun onStop() {
        if (loader != null) loader!!.shutdown()
        super.onStop()
    }

    companion object ContentListMessages {
        private const val DIALOG_OPEN_FAILED = 10
        val EXTRA_FILE_PATH = "mFilePath"

        val EXTRA_LOAD_TYPE = "loadType"
        private const val EXTRA_CONTENT = "content"

        val TYPE_FILE = 0
        /**
         * Private, so callers outside this class can request the text-extra path only by leaving
         * out EXTRA_LOAD_TYPE.
         */
        private const val TYPE_DEFAULT = 1
        val TYPE_STREAM = 2
        val PAGE_SIZE = 10
        val TYPE_ANY = 11
        private const val MSG_LOADED = 0
        private const val MSG_EMPTY = 1

        @JvmStatic
        fun getHandler(activity: ContentListActivity) = activity.handler
        fun getExtraFilePath() = EXTRA_FILE_PATH
        fun getExtraLoadType() = EXTRA_LOAD_TYPE
        fun getTypeFile() = TYPE_FILE
        fun getTypeStream() = TYPE_STREAM
        fun getMsgLoaded() = MSG_LOADED
        fun getMsgEmpty() = MSG_EMPTY
    }
}
