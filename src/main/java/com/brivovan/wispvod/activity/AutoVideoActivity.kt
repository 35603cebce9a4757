/*
 * Lists the accessibility stores kept by WispVodApp, lets the user change each store's duration in
 * seconds, and shows whether RobotAccessService is enabled. onCreate wires the accessibility
 * button, the list and the ad, and onResume rechecks the service status each time the activity
 * comes back to the front. Tapping a row goes to AutoVideoClickListener, and editStore lets code
 * outside the adapter open the numeric duration dialog, whose input goes to DurationInputCallback.
 */
package com.brivovan.wispvod.activity

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.brivovan.utils.AdLauncher
import com.brivovan.wispvod.R
import com.brivovan.wispvod.ViewIds
import com.brivovan.wispvod.WispVodApp
import com.brivovan.wispvod.accessibility.AccessibilityItemView
import com.brivovan.wispvod.db.AccessibilityStore
import com.brivovan.wispvod.service.BaseAccessibilityService
import com.brivovan.wispvod.service.RobotAccessService
import adapter.BeanAdapter

class AutoVideoActivity : WispVodBaseActivity() {
    /**
     * Set by initList during onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listAdapter: AutoVideoListAdapter

    private fun initAd() {
        val adLayout = findViewById<LinearLayout>(ViewIds.adLayout)
        AdLauncher.showAd(this, adLayout)
    }

    private fun initList() {
        listAdapter = AutoVideoListAdapter(this)
        findViewById<ListView>(ViewIds.listView).setSelector(R.drawable.listview_selected)
        val listView = findViewById<ListView>(ViewIds.listView)
        listView.adapter = listAdapter
        // The adapter gets the app-wide store list, and notifyDataSetChanged makes the ListView
        // draw it.
        listAdapter.setItems(WispVodApp.getInstance().accessibilityStores)
        listAdapter.notifyDataSetChanged()
    }

    override fun checkLogin(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_auto_video)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupViews()
        // Below Android 7.0 (API 24) a warning dialog is shown, but the screen set up above stays
        // usable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val dialog = MaterialDialog(this)
            dialog.title(R.string.warning)
            dialog.message(R.string.accessibility_support)
            dialog.positiveButton(R.string.ok)
            dialog.show()
        }
    }

    private fun setupViews() {
        findViewById<Button>(ViewIds.accessibilityBtn).setOnClickListener(AccessibilityClickListener.INSTANCE)
        initList()
        initAd()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.auto_video, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen and action_about shows the help dialog, both returning true to
        // mark the item handled; any other item goes to the base class.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            R.id.action_about -> {
                val dialog = MaterialDialog(this)
                dialog.title(R.string.help)
                dialog.message(R.string.accessibility_help)
                dialog.positiveButton(R.string.ok)
                dialog.show()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        updateAccessibilityStatus()
    }

    private fun updateAccessibilityStatus() {
        // The service is matched by RobotAccessService's canonical class name; the status text
        // shows the on string in green or the off string in red.
        if (BaseAccessibilityService.getInstance().isServiceEnabled(RobotAccessService::class.java.canonicalName!!)) {
            findViewById<TextView>(ViewIds.statusText).setText(R.string.accessibility_on)
            findViewById<TextView>(ViewIds.statusText).setTextColor(Color.GREEN)
        } else {
            findViewById<TextView>(ViewIds.statusText).setText(R.string.accessibility_off)
            findViewById<TextView>(ViewIds.statusText).setTextColor(Color.RED)
        }
    }

    /**
     * Binds each store to an AccessibilityItemView and gives the row a click listener carrying
     * this adapter and that store.
     */
    class AutoVideoListAdapter(context: Context) : BeanAdapter(context) {

        /**
         * Title is the store name plus the seconds label; the input is prefilled with the current
         * duration, the input takes numbers only, and DurationInputCallback receives
         * the entered value.
         */
        private fun showEditDialog(store: AccessibilityStore) {
            val dialog = MaterialDialog(context)
            dialog.title(text = store.name + dialog.context.getString(R.string.duration_seconds))
            dialog.input(prefill = store.duration.toString(), inputType = InputType.TYPE_CLASS_NUMBER, callback = DurationInputCallback(this, store))
            dialog.positiveButton(R.string.ok)
            dialog.negativeButton(R.string.cancel)
            dialog.show()
        }

        companion object {

            internal fun editStore(adapter: AutoVideoListAdapter, store: AccessibilityStore) {
                adapter.showEditDialog(store)
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A recycled row is cast back to AccessibilityItemView, which holds because this
            // method creates no other kind of row.
            val itemView = if (convertView == null)
                AccessibilityItemView(context)
            else
                convertView as AccessibilityItemView
            val item = getItemAt(position)
            // The listener is replaced on every bind, so a recycled row acts on the store now at
            // its position.
            itemView.setData(getItemAt(position))
            itemView.setOnClickListener(AutoVideoClickListener(this, item))
            return itemView
        }
    }
}
