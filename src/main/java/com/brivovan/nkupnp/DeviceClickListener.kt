/*
 * Passes a click on a device row to handleDeviceClick, along with the row view bound in getView.
 */
package com.brivovan.nkupnp

import android.view.View

internal class DeviceClickListener(private val activity: DeviceListActivity, private val viewRef:View) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.handleDeviceClick(viewRef)
    }
}
