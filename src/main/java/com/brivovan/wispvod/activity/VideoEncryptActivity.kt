/*
 * Lists stored videos of storeType "3" and lets the user encrypt one video or a whole directory,
 * or decrypt one file. Menu actions open a file chooser with request code 9527 (encrypt) or 9528
 * (decrypt), and onActivityResult resolves the returned URI to a path and dispatches on it. A
 * directory is handed to EncryptVideoTask on a new thread, while scanDirectory posts its count
 * back through runOnUiThread. A single encrypted file is saved to VodStore and the list is
 * refreshed. refreshList reloads items from the helper and toggles the empty-list tip.
 */
package com.brivovan.wispvod.activity

import adapter.ListItemAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.imageloader.FileCrypto
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.brivovan.filechooser.chooser.utils.FileUtils
import com.brivovan.utils.DebugLog
import com.brivovan.utils.FileBrowserHelper
import com.brivovan.utils.FileIoUtils
import com.brivovan.utils.MediaTypeDetector
import com.brivovan.utils.UrlUtils
import com.brivovan.wispvod.R
import com.brivovan.wispvod.ViewIds
import com.brivovan.wispvod.db.VodStore
import com.brivovan.wispvod.db.VodStoreHelper
import java.io.File
import kotlin.jvm.internal.Ref

class VideoEncryptActivity : WispVodBaseActivity() {
    /**
     * Its storeType is set in onCreate before the first refreshList reads items.
     */
    private val vodStore = VodStoreHelper()
    private lateinit var adapter: ListItemAdapter
    private lateinit var dataItems: JSONArray
    /**
     * Assigned at the start of onCreate, because setupAdapter uses it.
     */
    internal lateinit var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        setContentView(R.layout.activity_encrypt)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        // Matches the storeType "3" written into every record this activity saves.
        vodStore.storeType = "3"
        setupAdapter()
        initViews()
    }

    private fun setupAdapter() {
        adapter = ListItemAdapter(context)
        adapter.setDisplayMode(4)
        adapter.setPopMenuListener(VideoEncryptMenuListener(this))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.encrypt, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only direct children of dir are examined, not subdirectories. A file counts when it is media
     * type 1 and either already has a wvod extension or encryptFile succeeds on it. In either case
     * a record pointing at the wvod path is saved.
     */
    fun scanDirectory(dir: File) {
        // listFiles returns null when dir is not a readable directory; the safe call then skips
        // the loop and the count stays 0.
        val files = dir.listFiles()
        var count = 0
        files?.forEach { file ->
            run {
                val filePath = file.absolutePath
                if (MediaTypeDetector.getMediaType(filePath) == 1) {
                    // The short-circuit means already encrypted files are recorded without being
                    // encrypted again.
                    if (file.extension.contains("wvod") || FileCrypto.encryptFile(filePath, "wvod")) {
                        val video = JSONObject()
                        video.put("name", UrlUtils.getFileName(filePath))
                        video.put("url", FileIoUtils.replaceExtension(filePath, "wvod"))
                        video.put("type", 7)
                        video.put("storeType", "3")
                        VodStore.saveObject(video)
                        count++
                    }
                }
            }
        }

        // The count is wrapped in an IntRef and handed to the runnable, so any UI update runs on
        // the main thread whatever thread scanned.
        runOnUiThread(VideoEncryptCountRunnable(this, Ref.IntRef().apply {
            element = count
        }))
    }

    /**
     * 重写此方法来接收其他Activity返回的数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Both request codes share this branch. Only OK results that carry data are processed.
        if ((requestCode == 9527 || requestCode == 9528) && resultCode == Activity.RESULT_OK && data != null) {
            val uri = data.data
            try {
                val selectFile = FileUtils.getPath(this, uri)
                if (selectFile != null) {
                    val file = File(selectFile)
                    if (file.isDirectory) {
                        // A directory is scanned on a new thread, and a prompt view is shown while
                        // that runs.
                        Thread(EncryptVideoTask(this, file)).start()
                        showPromptView()
                    } else if (MediaTypeDetector.getMediaType(selectFile) == 1) {

                        // For a single media file, 9528 decrypts it. 9527 encrypts it, then saves
                        // the record and shows a tip only if encryption succeeded.
                        if (requestCode == 9528) {
                            decryptVideo(selectFile)
                        } else {
                            if (FileCrypto.encryptFile(selectFile, "wvod")) {
                                saveEncryptedVideo(selectFile)
                                showTips(R.string.encrypt_video_type_tips)
                            }
                        }
                    } else {
                        showTips(R.string.wrong_video_type_tips)
                    }
                } else {
                    // A null path is thrown into the catch below, which logs the same message as
                    // any other failure.
                    throw NullPointerException()
                }
            } catch (e: Exception) {
                DebugLog.infoTagged("FileSelectorTestActivity", "File select error")
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    internal fun decryptVideo(path: String) {
        val decryptRes = FileCrypto.decryptFile(path)
        // decryptFile returns a map, and the result counts as success only when its "success"
        // entry is the string "1".
        if ("1" == decryptRes["success"]) {
            showTips(R.string.video_decrypt_tips)
        } else {
            showTips(R.string.video_decrypt_failed_tips)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select_dir -> {
                val intent = FileBrowserHelper.createFileChooserIntent(this, true)
                startActivityForResult(intent, 9527)
                return true
            }

            R.id.action_choose_file_decrypt -> {
                // Uses the same chooser helper as the directory action but passes false. The
                // result returns with code 9528 and is decrypted.
                val intent = FileBrowserHelper.createFileChooserIntent(this, false)
                startActivityForResult(intent, 9528)
                return true
            }

            R.id.action_choose_file_encrypt -> {
                // Single-file encryption reuses code 9527, so onActivityResult tells a file from a
                // directory by the chosen path, not by the request code.
                val intent = FileBrowserHelper.createFileChooserIntent(this, false)
                startActivityForResult(intent, 9527)
                return true
            }

            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveEncryptedVideo(selectFile: String) {
        val video = JSONObject()
        video.put("name", UrlUtils.getFileName(selectFile))
        // The name comes from the original path, while the url is that path with its extension
        // replaced by wvod.
        video.put("url", FileIoUtils.replaceExtension(selectFile, "wvod"))
        video.put("type", 7)
        video.put("storeType", "3")
        VodStore.saveObject(video)
        refreshList()
    }

    internal fun refreshList() {
        // dataItems is replaced on every call. initViews relies on this assignment before it reads
        // dataItems.size.
        dataItems = vodStore.items
        adapter.replaceAll(dataItems)
        adapter.notifyDataSetChanged()
        updateTipsVisibility()
    }

    internal fun showTipsText(text: String) = showTips(text)

    internal fun showTipsRes(res: Int) = showTips(res)

    /**
     * Widened to public so classes other than this activity can close the prompt view.
     */
    public override fun hidePromptView() = super.hidePromptView()

    private fun initViews() {
        val listView = findViewById<ListView>(ViewIds.listView)
        listView.adapter = adapter
        refreshList()
        // On first display, a non-empty list shows a tip with the item count (for 3 items, the
        // count argument is "3"). An empty list instead shows the tips text view.
        if (dataItems.size > 0) {
            showTips(getString(R.string.video_encrypt_count_tips, dataItems.size.toString()))
        } else {
            findViewById<TextView>(ViewIds.tips).visibility = View.VISIBLE
        }
    }

    private fun updateTipsVisibility() {
        // The tips view is GONE whenever the list has items and VISIBLE when it is empty.
        if (dataItems.size > 0) {
            findViewById<TextView>(ViewIds.tips).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.tips).visibility = View.VISIBLE
        }
    }

}
