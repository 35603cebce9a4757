package com.brivovan.wispvod.service

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.view.accessibility.AccessibilityEvent

/**
 * While an app whose store is enabled is in front, swipes up to its next video every `duration`
 * seconds of the store.
 */
class RobotAccessService : AccessibilityService() {
    private val handler = Handler(Looper.getMainLooper())
    private var frontPackage: String? = null
    private var delayMillis = 0L

    private val nextVideo = object : Runnable {
        override fun run() {
            val metrics = resources.displayMetrics
            val path = Path()
            path.moveTo(metrics.widthPixels / 2f, metrics.heightPixels * 3 / 4f)
            path.lineTo(metrics.widthPixels / 2f, metrics.heightPixels / 4f)
            val gesture = GestureDescription.Builder()
                .addStroke(GestureDescription.StrokeDescription(path, 0, 300))
                .build()
            dispatchGesture(gesture, null, null)
            handler.postDelayed(this, delayMillis)
        }
    }

    /**
     * A window of another app coming to front stops the swipes; they start again for an app with an
     * enabled store.
     */
    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        val packageName = event.packageName?.toString() ?: return
        if (packageName == frontPackage) {
            return
        }
        frontPackage = packageName
        handler.removeCallbacks(nextVideo)
        val store = BaseAccessibilityService.getInstance().findStore(packageName)
        if (store != null && store.isEnabled && store.duration > 0) {
            delayMillis = store.duration * 1000L
            handler.postDelayed(nextVideo, delayMillis)
        }
    }

    override fun onInterrupt() {
        handler.removeCallbacks(nextVideo)
    }

    override fun onDestroy() {
        handler.removeCallbacks(nextVideo)
        super.onDestroy()
    }
}
