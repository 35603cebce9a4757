package com.brivovan.wispvod.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.brivovan.wispvod.db.AccessibilityStore
import com.orm.SugarRecord

/**
 * App-side helper of the accessibility service: the per-app stores, the service's on/off state and
 * the system settings page.
 */
class BaseAccessibilityService {
    private lateinit var context: Context

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    fun findStore(packageName: String): AccessibilityStore? {
        return SugarRecord.find(AccessibilityStore::class.java, "package_name = ?", packageName).firstOrNull()
    }

    /**
     * Whether the service of this class name is in the secure setting of enabled accessibility
     * services.
     */
    fun isServiceEnabled(serviceName: String): Boolean {
        val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            ?: return false
        val service = ComponentName(context, serviceName)
        return enabled.split(':').any { ComponentName.unflattenFromString(it) == service }
    }

    fun openAccessibilitySettings() {
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    companion object {
        private val instance = BaseAccessibilityService()

        fun getInstance(): BaseAccessibilityService {
            return instance
        }
    }
}
