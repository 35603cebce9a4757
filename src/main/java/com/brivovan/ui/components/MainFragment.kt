/*
 * Hosts the main grid of entry points and handles the result of the file picker that a grid item
 * launches. setupAdapter, called from onCreate, loads the grid items from a string resource and
 * wires item selection to MainItemClickListener. onViewCreated later binds that adapter to the
 * grid, so the adapter must already exist. When the picker returns, the chosen location is cached
 * as last_path, and the path is then either played directly or opened in ContentListActivity.
 */
package com.brivovan.ui.components

import app.imageloader.ObjectCache
import adapter.GridItemAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import com.brivovan.filechooser.chooser.utils.FileUtils
import com.brivovan.ui.base.TitleFragment
import com.brivovan.utils.DebugLog
import com.brivovan.utils.MediaTypeDetector
import com.brivovan.wispvod.R
import com.brivovan.wispvod.ViewIds
import com.brivovan.wispvod.activity.ContentListActivity
import com.brivovan.wispvod.vod.VodParser
import java.io.File

class MainFragment : TitleFragment() {

    companion object MainFragmentCompanion {
        @SuppressLint("StaticFieldLeak")
        private var instance: MainFragment?=null
        init {
            instance = MainFragment()
        }

        fun getInstance(): MainFragment? {
            return instance
        }

        /**
         * Gives access to the private lateinit adapter; it throws if the fragment's onCreate has
         * not run yet.
         */
        fun getMainAdapter(frame: MainFragment): GridItemAdapter {
            return frame.mainAdapter
        }
    }

    private lateinit var mainAdapter: GridItemAdapter

    private fun setupAdapter() {
        mainAdapter = GridItemAdapter(activity!!)
        mainAdapter.loadItems(R.string.main_frame)

        mainAdapter.setClickListener(MainItemClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 9527 is the request code used when starting the file picker
        if (requestCode == 9527) {
            // A cancelled pick or a missing intent skips this block and only reaches the
            // superclass call.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val uri = data.data
                Log.i("", "Uri = $uri")
                try{
                    // getPath may return null, and the !! turns that into an exception; the catch
                    // below logs an error and nothing is opened.
                    val file_path = FileUtils.getPath(activity, uri)!!
                    val file = File(file_path)
                    // For a picked file, its parent folder is cached under last_path; for anything
                    // else, the path itself is cached. For example, /a/b.mp4 stores /a.
                    if (file.isFile) {
                        ObjectCache.getInstance().put(file.parent, "last_path")
                    } else {
                        ObjectCache.getInstance().put(file_path, "last_path")
                    }
                    val media_type = MediaTypeDetector.getMediaType(file_path)
                    // A media type of 1 launches the player on the path. Any other value opens
                    // ContentListActivity, loading a directory as a stream and anything else as a
                    // file.
                    if (media_type == 1) {
                        VodParser.launchPlayer(activity, file_path)
                    } else {
                        val open = Intent(activity, ContentListActivity::class.java)
                        open.putExtra(ContentListActivity.EXTRA_FILE_PATH, file_path)
                        open.putExtra(ContentListActivity.EXTRA_LOAD_TYPE,
                                if(file.isDirectory)
                                    ContentListActivity.TYPE_STREAM
                                else
                                    ContentListActivity.TYPE_FILE
                        )
                        startActivity(open)
                    }
                }catch (e:Exception){
                    DebugLog.infoTagged("FileSelectorTestActivity", "File select error")
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.page_item_main, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val main_grid = view.findViewById<GridView>(ViewIds.gridView)
        main_grid.adapter = mainAdapter

        view.findViewById<GridView>(ViewIds.gridView)
                .onItemClickListener = GridItemClickListener(this)
    }
}
