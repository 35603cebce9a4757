/*
 * Application subclass that publishes itself as a static instance and, in onCreate, starts
 * debugging tools, the ORM, both history caches, DLNA, the accessibility service and ads, then
 * seeds accessibility store records. exitApp is the matching teardown and ends the process. The
 * installed-app list and the stored accessibility records are loaded at startup and later read
 * through findPackageInfo and the public accessibilityStores property.
 */
package com.brivovan.wispvod

import android.app.Application
import android.os.Process
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.facebook.stetho.Stetho
import app.ads.GdtAdProvider
import com.brivovan.nkupnp.DeviceManager
import com.brivovan.utils.AppUtils
import com.brivovan.utils.FileBrowserHelper
import com.brivovan.utils.FileIoUtils
import com.brivovan.utils.NKComm
import com.brivovan.wispvod.data.ApkPackageInfo
import com.brivovan.wispvod.db.AccessibilityStore
import com.brivovan.wispvod.history.FileHistoryCache
import com.brivovan.wispvod.history.HistoryCache
import com.brivovan.wispvod.service.BaseAccessibilityService
import com.orm.SugarContext
import com.orm.SugarRecord

/**
 * WispVod应用程序类
 * 负责应用的初始化工作
 */
class WispVodApp : Application() {

    /**
     * 已安装应用包列表
     */
    private var installedPackages: List<ApkPackageInfo>? = null

    /**
     * 无障碍服务存储列表
     */
    var accessibilityStores: List<AccessibilityStore>? = null
        private set

    override fun onCreate() {
        super.onCreate()
        // instance is assigned before initApp, so code reached from the initializers can already
        // call getInstance.
        instance = this
        initApp()
    }

    /**
     * 应用启动时的初始化
     */
    private fun initApp() {
        initStetho()
        AppUtils.init(this)
        // SugarContext must be initialized before loadAccessibilityStores reads and saves
        // AccessibilityStore records at the end of initApp.
        SugarContext.init(this)
        // Each cache has its own file: opened files, and the browser's link history.
        FileHistoryCache.getInstance().load(this, "open_history.dat")
        HistoryCache.getInstance().load(this, "link_history.dat")
        DeviceManager.instance.start(this)
        BaseAccessibilityService.getInstance().initialize(this)
        val instance: NKComm = NKComm.getInstance()
        val decryptedKey = instance.stringDecode("-*PL6DaL6PSLxDSL".toByteArray(Charsets.UTF_8))
        GdtAdProvider.init(this, decryptedKey)
        loadAccessibilityStores()
    }

    /**
     * 初始化Stetho调试工具
     */
    private fun initStetho() {
        Stetho.initialize(
            Stetho.newInitializerBuilder(this)
                .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                .build()
        )
    }

    /**
     * 加载无障碍服务存储
     */
    private fun loadAccessibilityStores() {
        try {
            // Existing records are read first; the bundled neo_app asset is then decoded with
            // NKComm and parsed as a JSON array of store entries.
            reloadStores()
            this.installedPackages = ApkPackageInfo.getInstalledApps(this.getApplicationContext())
            val json = FileIoUtils.readAsset(getApplicationContext(), "neo_app")
            val jsonArray = JSON.parse(NKComm.getInstance().stringDecode(json)) as JSONArray
            var hasChanges = false
            var i = 0
            while (i < jsonArray.size) {
                val store = AccessibilityStore()
                store.fromJson(jsonArray.getJSONObject(i))
                // An entry is saved only when findStore returns null for its package name; one
                // save is enough to trigger a single reread after the loop.
                if (BaseAccessibilityService.getInstance().findStore(store.getPackageName()) == null) {
                    store.save()
                    hasChanges = true
                }
                i++
            }
            if (hasChanges) {
                reloadStores()
            }
        } catch (e: Exception) {
            // Any failure, from asset reading to a bad cast, is logged, and startup continues with
            // whatever lists were already loaded.
            e.printStackTrace()
        }
    }

    /**
     * 重新加载存储列表
     */
    private fun reloadStores() {
        try {
            // On failure the previous list stays in place, or null on the first load.
            this.accessibilityStores = SugarRecord.listAll(AccessibilityStore::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据包名查找安装包信息
     * @param packageName 包名
     * @return ApkPackageInfo 对象，未找到返回null
     */
    fun findPackageInfo(packageName: String): ApkPackageInfo? {
        // Linear search that returns null both when the list was never loaded and when no package
        // matches.
        if (this.installedPackages != null) {
            for (info in this.installedPackages!!) {
                if (info.getPackageName() == packageName) {
                    return info
                }
            }
        }
        return null
    }

    /**
     * 退出应用程序
     */
    fun exitApp() {
        // Teardown runs in order: DLNA stops, the unlocked flag is cleared, the ORM closes, and
        // the process is killed, so nothing after this method runs.
        DeviceManager.instance.stop()
        FileBrowserHelper.clearUnlocked()
        SugarContext.terminate()
        Process.killProcess(Process.myPid())
    }

    companion object {
        /**
         * 应用实例, instance can be uninitialized.
         */
        private lateinit var instance: WispVodApp

        /**
         * 获取应用实例
         */
        fun getInstance(): WispVodApp {
            return instance
        }
    }
}
