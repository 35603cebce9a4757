/*
 * Lets the user pick a video, confirms large or already-reversed files, then posts a reverse
 * request on the EventBus and follows the reply. Requests go out as REQ packets on the REVERSE
 * channel. onEvent takes RSP packets on that channel and switches on streamId to move the progress
 * bar, report failure, or on success save the output to the store and refresh the list. reverseUrl
 * is shared between the two sides: reverseVideo sets it before sending, and the success case
 * rebuilds it from the packet only while it is still empty.
 */
package com.brivovan.wispvod.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brivovan.filechooser.chooser.utils.FileUtils
import com.brivovan.utils.DebugLog
import com.brivovan.utils.DefaultPreferences
import com.brivovan.utils.FileIoUtils
import com.brivovan.utils.MediaTypeDetector
import com.brivovan.utils.NKComm
import com.brivovan.utils.UrlUtils
import com.brivovan.wispvod.R
import com.brivovan.wispvod.ViewIds
import com.brivovan.wispvod.data.WispPacket
import com.brivovan.wispvod.db.VodStore
import com.brivovan.wispvod.db.VodStoreHelper
import com.brivovan.wispvod.vod.VodParser
import adapter.ListItemAdapter
import com.afollestad.materialdialogs.MaterialDialog
import de.greenrobot.event.EventBus
import java.io.File

class VideoReverseActivity : WispVodBaseActivity() {
    /**
     * Set to this in onCreate; initAdapter reads it, so that assignment must come first.
     */
    internal lateinit var context: Context
    private lateinit var listAdapter: ListItemAdapter
    /**
     * Its storeType is set to "4" in onCreate before the list first loads, and saved results use
     * the same value.
     */
    private val vodStore = VodStoreHelper()
    /**
     * Latest snapshot from the store, assigned in refreshData, which initList calls before
     * anything else reads it.
     */
    private lateinit var dataItems: JSONArray
    /**
     * Output path of the latest request. It is empty until reverseVideo runs, and in that case the
     * success case derives it from the packet.
     */
    internal var reverseUrl = ""

    /**
     * Derives the output path and builds the request payload. If the output already exists, the
     * user is asked first and the same payload goes to the delete action; otherwise the request is
     * sent at once.
     */
    internal fun reverseVideo(pathName: String) {
        // Decoded on every call; format() below receives pathName and then reverseUrl as its two
        // arguments.
        val pattern = NKComm.getInstance().stringDecode("-*xdmZjLuZBekmnd9MWKhT7dzUnemIGHnYWKhLWIhlVK".toByteArray())
        // Must be assigned before format reads it on the next line.
        reverseUrl = buildReverseUrl(pathName)
        val payload = pattern.format(pathName, reverseUrl)

        val reverseFile = File(reverseUrl)
        if (reverseFile.exists()) {
            MaterialDialog(this).apply {
                title(R.string.warning, null)
                message(R.string.reverse_exist, null, false)
                negativeButton(R.string.cancel, null, null)
                positiveButton(R.string.ok, null,
                        ReverseFileDeleteAction(this@VideoReverseActivity, reverseFile, pathName, payload))
            }.show()
        } else {
            sendReverseRequest(pathName, payload)
        }
    }

    /**
     * Shows the progress panel at 1 straight away, so the job looks started before the first
     * progress reply arrives.
     */
    internal fun sendReverseRequest(pathName: String, payload: String) {
        EventBus.getDefault().post(WispPacket(WispPacket.PacketKind.REQ, WispPacket.Channel.REVERSE, pathName, payload))
        updateProgress(pathName, "1")
    }

    /**
     * For example, "/v/a.mp4" becomes "/v/a_reverse.mp4"; only the suffix is replaced.
     */
    private fun buildReverseUrl(pathName: String): String {
        val extension = FileIoUtils.getExtensionOf(pathName)
        // When the extension is empty, removeSuffix(".") leaves a path such as "/v/a" unchanged,
        // giving "/v/a_reverse".
        return pathName.removeSuffix(".$extension") + "_reverse" + (if (extension.isEmpty()) "" else ".$extension")
    }

    /**
     * Unhides the top panel, then fills in the file name with its formatted size and the progress.
     * The text is set before the progress string is parsed, so a non-integer value still updates
     * the text; the exception is printed and the bar keeps its old value.
     */
    private fun updateProgress(pathName: String, progress: String) {
        try {
            if (findViewById<RelativeLayout>(ViewIds.topLayout).visibility == View.GONE) {
                findViewById<RelativeLayout>(ViewIds.topLayout).visibility = View.VISIBLE
            }

            findViewById<TextView>(ViewIds.progressText).text = getString(R.string.reverse_tips, pathName, FileIoUtils.formatFileSize(File(pathName)))
            findViewById<ProgressBar>(ViewIds.progressBar).progress = progress.toInt()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun initAdapter() {
        // The popup-menu actions go to VideoReverseMenuListener, which holds this activity.
        listAdapter = ListItemAdapter(context).apply {
            setDisplayMode(5)
            setPopMenuListener(VideoReverseMenuListener(this@VideoReverseActivity))
        }
    }

    /**
     * Files over 30 MB need confirmation, and the OK action receives the path. Smaller files go
     * straight to reverseVideo, and so do missing ones, because length() returns 0 for them.
     */
    private fun checkFileSizeAndReverse(pathName: String) {
        // 30 MB
        if (File(pathName).length() > 31457280) {
            MaterialDialog(this).apply {
                title(R.string.warning, null)
                message(R.string.reverse_large_file_tips, null, false)
                negativeButton(R.string.cancel, null, null)
                positiveButton(R.string.ok, null, VideoReversePathAction(this@VideoReverseActivity, pathName))
            }.show()
        } else {
            reverseVideo(pathName)
        }
    }

    internal fun refreshData() {
        // Re-reads the store on every call, so entries saved since the last refresh, such as a
        // finished reverse, appear.
        dataItems = vodStore.items
        listAdapter.replaceAll(dataItems)
        listAdapter.notifyDataSetChanged()
        updateTipsVisibility()
    }

    private fun updateTipsVisibility() {
        if (dataItems.isEmpty()) {
            findViewById<TextView>(ViewIds.tips).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.tips).visibility = View.GONE
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun initList() {
        findViewById<ListView>(ViewIds.listView).adapter = listAdapter
        refreshData()

        // The count tip is shown only on the first load, and only when the store already has
        // entries.
        if (dataItems.isNotEmpty()) {
            showTips(getString(R.string.video_reverse_count_tips, "${dataItems.size}"))
        }
    }

    private fun bindFabClick() {
        findViewById<FloatingActionButton>(ViewIds.fab).setOnClickListener(ReverseVideoPickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // request codes of the file chooser
        if (requestCode == 9527 || requestCode == 9528) {
            // A cancelled pick, or one with no intent data, is ignored; both chooser codes take
            // the same path.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val uri = data.data // Get the URI from Intent

                try {
                    // A null path throws here and lands in the catch below, which only logs it.
                    // Directories are skipped silently.
                    val path = FileUtils.getPath(this, uri)!!
                    if (File(path).isFile) {
                        when (MediaTypeDetector.getMediaType(path)) {
                            // 1: video file
                            1 -> checkFileSizeAndReverse(path)
                            else -> showTips(R.string.wrong_video_type_tips)
                        }
                    }
                } catch (ex: Exception) {
                    DebugLog.infoTagged("FileSelectorTestActivity", "File select error")
                }
            }
        }
        // The superclass receives every result, whether it was handled here or not.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context = this

        setContentView(R.layout.activity_video_reverse)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Set before initList, whose refreshData reads this store's items.
        vodStore.storeType = "4"
        initAdapter()
        initList()
        bindFabClick()

        // The warning shows on each launch while the "reverse" preference is false or absent.
        if (!DefaultPreferences.getDefault(this).getBoolean("reverse", false)) {
            MaterialDialog(this@VideoReverseActivity).apply {
                title(R.string.warning, null)
                message(R.string.reverse_large_file_warning, null, false)
                negativeButton(R.string.cancel, null, null)
                positiveButton(R.string.got_it, null, ReverseFlagAction(this@VideoReverseActivity))
            }.show()
        }
    }

    /**
     * Handles only RSP packets on the REVERSE channel. A null or unrecognised streamId does
     * nothing.
     */
    fun onEvent(packet: WispPacket) {
        if (packet.kind == WispPacket.PacketKind.RSP && packet.channel == WispPacket.Channel.REVERSE) {
            packet.streamId?.also {
                when (it) {
                    "progress" -> {
                        // extra is passed as the source path and value as the progress string.
                        updateProgress(packet.extra, packet.value)
                    }
                    "failed" -> {
                        MaterialDialog(this).apply {
                            title(R.string.warning, null)
                            message(R.string.reverse_failed, null, false)
                            positiveButton(R.string.ok, null, null)
                        }.show()
                    }
                    "success" -> {
                        with(findViewById<ProgressBar>(ViewIds.progressBar)) {
                            progress = 100
                        }

                        findViewById<RelativeLayout>(ViewIds.topLayout).visibility = View.GONE
                        // Rebuilding from extra gives the same output path that reverseVideo
                        // derives for that source.
                        if (reverseUrl.isEmpty()) {
                            reverseUrl = buildReverseUrl(packet.extra)
                        }
                        // Saved under the store type this screen lists, so the refreshData below
                        // shows the new entry.
                        val vodObject = JSONObject().apply {
                            put("name", UrlUtils.nameFromUrl(reverseUrl))
                            put("url", reverseUrl)
                            put("type", 9)
                            put("storeType", "4")
                        }
                        VodStore.saveObject(vodObject)
                        this.refreshData()
                        MaterialDialog(this).apply {
                            title(R.string.warning, null)
                            message(R.string.reverse_succeed, null, false)
                            negativeButton(R.string.cancel, null, null)
                            positiveButton(R.string.menu_play, null,
                                    VideoReverseOpenAction(this@VideoReverseActivity))
                        }.show()
                    }
                    "finish" -> {
                        // Completes the bar and hides the panel, without saving or showing a
                        // dialog.
                        with(findViewById<ProgressBar>(ViewIds.progressBar)) {
                            progress = 100
                        }
                        findViewById<RelativeLayout>(ViewIds.topLayout).visibility = View.GONE
                    }
                }
            }
        }
    }

}
