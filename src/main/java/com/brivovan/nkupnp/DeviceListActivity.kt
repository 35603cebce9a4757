/*
 * Lists the UPnP devices held by the DeviceManager singleton and lets the user choose the current
 * one. initDeviceList fills the adapter and registers a DeviceChangeListener, so later changes
 * arrive on the UI thread; onDestroy unregisters it. Each row carries its DeviceItem as the view
 * tag, and clicks reach handleDeviceClick. With an extra_url, clicking a non-current device while
 * another is current pushes that URL instead of asking to switch.
 */
package com.brivovan.nkupnp

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import adapter.BeanAdapter
import com.brivovan.nkupnp.control.DlnaController
import com.brivovan.nkupnp.device.DeviceItem
import com.brivovan.ui.base.BaseAppCompatActivity
import com.brivovan.utils.AudioNetworkUtils
import com.brivovan.utils.PushCallback
import com.brivovan.wispvod.R

class DeviceListActivity : BaseAppCompatActivity() {
    /**
     * Null or empty means the screen only manages devices; confirmation dialogs appear only in
     * that case.
     */
    private var extraUrl: String? = null
    internal var adapter: BeanAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!AudioNetworkUtils.isWifiConnected(this))
            showTips(R.string.wifi_not_connect_tips)
        title = getString(R.string.tv_manage_title)
        extraUrl = intent.getStringExtra("extra_url")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.activity_device_list)
        initDeviceList()
    }

    private fun initDeviceList() {
        val devicelistview = findViewById<ListView>(R.id.deviceList)
        adapter = DeviceAdapter(this)
        devicelistview.adapter = adapter
        DeviceManager.instance.deviceListener = DeviceChangeListener(this)
        // The size check chooses between drawing the rows and showing the empty prompt.
        adapter!!.setItems(DeviceManager.instance.deviceItems)
        if (DeviceManager.instance.deviceItems.size > 0) {
            adapter!!.notifyDataSetChanged()
        } else {
            showPromptView()
        }
    }

    internal fun handleDeviceClick(view: View) {
        val deviceItem = view.tag as DeviceItem

        // Three cases are handled here. Clicking the current device offers to disconnect it.
        // Clicking another device while one is current offers to switch, or pushes extraUrl. With
        // no device current, the clicked device is connected at once.
        if (DeviceManager.instance.isCurrentDevice(deviceItem)) {
            // While a URL is waiting to be pushed, clicking the current device does nothing.
            if (TextUtils.isEmpty(extraUrl)) {
                MaterialDialog(this).apply {
                    title(R.string.warning)
                    message(text = getString(R.string.disconnect_tips, deviceItem.deviceKey))
                    // Passing null leaves no device current; notifyDataSetChanged makes getView
                    // recompute each icon.
                    positiveButton(R.string.ok, click = {
                        DeviceManager.instance.setCurrentDevice(null)
                        adapter!!.notifyDataSetChanged()
                    })
                    negativeButton(R.string.cancel)
                    show()
                }
            }
        } else {
            if (DeviceManager.instance.hasCurrentDevice()) {
                if (TextUtils.isEmpty(extraUrl)) {
                    MaterialDialog(this).apply {
                        title(R.string.warning)
                        message(text = getString(R.string.switch_tips, deviceItem.deviceKey))
                        positiveButton(R.string.ok, click = {
                            DeviceManager.instance.setCurrentDevice(deviceItem)
                            adapter!!.notifyDataSetChanged()
                        })
                        negativeButton(R.string.cancel)
                        show()
                    }
                } else {
                    // Calls DlnaController with action code 0 and a PushCallback holding the URL;
                    // the clicked device is not made current here.
                    DlnaController.INSTANCE.performAction(0, PushCallback(extraUrl!!, this@DeviceListActivity), extraUrl!!)
                }
            } else {
                DeviceManager.instance.setCurrentDevice(deviceItem)
                adapter!!.notifyDataSetChanged()
                showTips(getString(R.string.connected_tips, deviceItem.deviceKey))
            }
        }
    }

    // Lets the device listener hide the prompt view from outside this class
    internal fun hidePrompt() {
        hidePromptView()
    }

    /**
     * Drops the singleton's reference to this activity, held through DeviceChangeListener, so no
     * runnables are posted to it after destruction.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        DeviceManager.instance.deviceListener = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    internal inner class DeviceAdapter(context: Context) : BeanAdapter(context) {


        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view: View? = convertView
            if (view == null) {
                view = LayoutInflater.from(this@DeviceListActivity)
                        .inflate(R.layout.tv_list_item, null)
            }
            val textView: TextView = view!!.findViewById(R.id.top_text)
            val imageView =  view.findViewById<ImageView>(R.id.imageView)
            val deviceItem =  this@DeviceListActivity.adapter!!.getItemAt(position) as DeviceItem
            textView.text = deviceItem.deviceKey
            // handleDeviceClick casts this tag back to a DeviceItem.
            view.tag = deviceItem
            // Recomputed on every bind, so the selected icon follows setCurrentDevice after
            // notifyDataSetChanged.
            imageView.isSelected = DeviceManager.instance.isCurrentDevice(deviceItem)
            // A new listener is set on each bind, replacing the one left from the recycled row's
            // earlier position.
            view.setOnClickListener(DeviceClickListener(this@DeviceListActivity, view))
            return view
        }
    }
}
