/*
 * Main screen that builds the tabbed pager with an ad banner and title bar, and on each resume
 * inspects the clipboard for a playable link to offer. Back needs two presses: the first shows a
 * toast, and the second calls finish. onDestroy then tears down the whole process through
 * WispVodApp.exitApp. onStop saves FileHistoryCache, and the companion functions expose private
 * state such as the adapter, back count and update checker to callers outside the class.
 */
package com.brivovan.wispvod

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.brivovan.ui.components.DialogHelper
import com.brivovan.ui.components.TitleLayout
import com.brivovan.ui.viewpagerindicator.TabPageIndicator
import com.brivovan.update.UpdateManager
import com.brivovan.utils.AdLauncher
import com.brivovan.utils.AudioNetworkUtils
import com.brivovan.utils.PlayHelper
import com.brivovan.wispvod.activity.WispVodBaseActivity
import adapter.JsonPagerAdapter
import com.brivovan.wispvod.history.FileHistoryCache
import com.brivovan.wispvod.service.FFMpegService
import com.brivovan.wispvod.vod.VodParser
import com.afollestad.materialdialogs.MaterialDialog

/**
 * 主活动类
 * 管理标签页、剪贴板链接检测和返回键退出
 */
class MainActivity : WispVodBaseActivity() {

    /**
     * ViewPager适配器
     */
    private var pagerAdapter: JsonPagerAdapter? = null

    /**
     * ViewPager容器
     */
    private var viewPager: ViewPager? = null

    /**
     * Tab指示器
     */
    private var tabIndicator: TabPageIndicator? = null

    /**
     * 更新管理器
     */
    private var updateChecker: UpdateManager? = null

    /**
     * 返回按钮点击计数
     */
    private var backPressCount = 0

    /**
     * 静态工具方法集合
     */
    companion object {
        /**
         * 获取Pager适配器
         */
        fun getPagerAdapter(activity: MainActivity): JsonPagerAdapter? {
            return activity.pagerAdapter
        }

        /**
         * 设置返回按钮点击计数
         */
        fun setBackPressCount(activity: MainActivity, count: Int) {
            // Setting this back to 0 restores the first-press warning in onKeyDown; nothing else
            // in this class lowers the count.
            activity.backPressCount = count
        }

        /**
         * 获取更新检查器
         */
        fun getUpdateChecker(activity: MainActivity): UpdateManager? {
            return activity.updateChecker
        }

        /**
         * 提示用户更新
         */
        fun promptUpdate(activity: MainActivity) {
            activity.showUpdateDialog()
        }
    }

    /**
     * 消息处理器
     */
    private val handler: MainActivityHandler

    init {
        handler = MainActivityHandler(this)
    }

    /**
     * 检查剪贴板中的URL
     */
    private fun checkClipboardUrl() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Both hasPrimaryClip and itemCount are checked before the !! dereferences, so an empty
        // clipboard simply falls through.
        if (clipboard.hasPrimaryClip() &&
            clipboard.primaryClip!!.itemCount > 0
        ) {
            val item = clipboard.primaryClip!!.getItemAt(0)
            // A clip item without text, such as a bare URI, has null text and ends the check here.
            val url = item.text ?: return
            val urlStr = url.toString()
            // Comparing with lastUrl stops the same clipboard text from prompting again on every
            // resume; because it is recorded before parsing, text that yields no video is not
            // retried either.
            if (PlayHelper.lastUrl == urlStr) {
                return
            }
            PlayHelper.lastUrl = urlStr
            var vodJson: JSONObject? = null
            // A wvod link takes precedence; only when none is found is a plain URL extracted and
            // turned into vod JSON by buildVodJsonFromUrl.
            val wvodUrl = VodParser.extractFirstUrl(urlStr)
            if (!TextUtils.isEmpty(wvodUrl)) {
                vodJson = VodParser.parseWvodLink(wvodUrl, true)
            } else {
                val extractedUrl = VodParser.extractUrl(urlStr)
                if (!TextUtils.isEmpty(extractedUrl)) {
                    vodJson = VodParser.buildVodJsonFromUrl(extractedUrl)
                }
            }
            if (vodJson != null) {
                // Only the first item's vod_name appears in the prompt, but confirming passes the
                // whole JSON object to PlayHelper.playJson.
                val vodItems = vodJson!!.getJSONArray("vod_items")
                if (vodItems.size > 0) {
                    val firstItem = vodItems.getJSONObject(0)
                    val dialog = MaterialDialog(this)
                    dialog.title(R.string.clip_title, null)
                    dialog.message(null, getString(R.string.clip_content, firstItem.getString("vod_name")), false)
                    dialog.positiveButton(R.string.ok, null) { PlayHelper.playJson(this@MainActivity, vodJson!!) }
                    dialog.negativeButton(R.string.cancel, null, null)
                    dialog.show()
                }
            }
        }
    }

    /**
     * 启动更新检查
     */
    private fun startUpdateCheck() {
        // UpdateManager reports through the Activity's handler, the same one onKeyDown posts its
        // delayed message to.
        updateChecker = UpdateManager(this, handler)
        updateChecker!!.start()
        updateChecker!!.setAction(UpdateManager.ACTION_START_CHECK_UPDATE)
        updateChecker!!.requestExitWhenIdle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The service is started before the UI is built; calling startService on a service that is
        // already running only delivers another start command.
        startService(Intent(this, FFMpegService::class.java))
        setupWindow()
        if(isUpdateEnabled() && AudioNetworkUtils.isWifiConnected(this)) {
            startUpdateCheck()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Finishing this Activity ends the whole app, since exitApp stops DLNA, closes Sugar and
        // kills the process.
        WispVodApp.getInstance().exitApp()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Worked case: the first press shows a toast, raises the count to 1 and queues message
            // 10010 for 2000 ms; a second press while the count is still 1 finishes the Activity.
            if (backPressCount == 1) {
                finish()
            } else {
                Toast.makeText(this, R.string.back_exit_tips, Toast.LENGTH_SHORT).show()
                backPressCount++
                handler.sendEmptyMessageDelayed(10010, 2000L)
            }
            // Back is consumed here in both branches, so the default back handling never runs for
            // this Activity.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        checkClipboardUrl()
    }

    /**
     * 设置窗口
     */
    private fun setupWindow() {
        setFinishWithAnim(false)
        swipeBackLayout.setEnableGesture(false)
        setupTitleLayout()
        setupPager()
    }

    /**
     * 设置广告横幅
     */
    private fun setupAdBanner() {
        val adView = findViewById<LinearLayout>(R.id.adLayout)
        AdLauncher.showAd(this, adView)
    }

    /**
     * 设置标题布局
     */
    private fun setupTitleLayout() {
        val titleLayout = findViewById<TitleLayout>(R.id.titleLayout)
        titleLayout.setLeftImageRes(R.drawable.qr_scan)
        titleLayout.setRightImageRes(R.drawable.setting)
        titleLayout.setTitleListener(TitleClickListener(this))
    }

    /**
     * 设置ViewPager
     */
    private fun setupPager() {
        // The ad banner is set up before the adapter, and the adapter loads its tabs from
        // main_activity_tab before it is attached; the indicator is bound only after the pager has
        // its adapter.
        setupAdBanner()
        pagerAdapter = MainPagerAdapter(this, supportFragmentManager)
        pagerAdapter!!.loadItems(this, R.string.main_activity_tab)
        viewPager = findViewById<ViewPager>(R.id.pager)
        viewPager!!.adapter = pagerAdapter
        tabIndicator = findViewById<TabPageIndicator>(R.id.tab_indicator)
        tabIndicator!!.setViewPager(viewPager)
    }

    /**
     * 显示更新提示对话框
     */
    private fun showUpdateDialog() {
        DialogHelper.showConfirmDialog(
            this,
            R.string.app_name,
            R.string.update_confirm,
            R.string.yes,
            R.string.no,
            MainExitCallback(this)
        )
    }

    /**
     * 停止时的清理工作
     */
    private fun cleanupOnStop() {
        FileHistoryCache.getInstance().save()
    }

    override fun onStop() {
        // History is saved before super.onStop each time the Activity leaves the screen, not only
        // when the app exits.
        cleanupOnStop()
        super.onStop()
    }

    /**
     * 获取Fragment映射
     */
    fun getFragments(): HashMap<String, Fragment> {
        // This returns the live map, so changes made by callers affect the Activity's own
        // fragments map.
        return fragments
    }

    /**
     * 检查是否启用更新
     */
    private fun isUpdateEnabled(): Boolean {
        return false
    }

    /**
     * Fragment映射表
     */
    private var fragments = HashMap<String, Fragment>()

}
