/*
 * Wires the app's singleton managers to local storage, preferences and Bluetooth once per process,
 * but only after the user has accepted the privacy consent. onCreate publishes the instance, then
 * checks the stored consent version. If it does not match, onCreate returns and leaves
 * initialization to the consent screen, which calls initializeManagers directly.
 * initializeManagers is synchronized and guarded by a volatile flag, so calls from onCreate and
 * from the splash screen run the setup only once.
 */
package com.renvavik.maiot_android

import android.app.Application
import android.bluetooth.BluetoothAdapter

import com.google.android.gms.internal.mlkit_common.wb_2
import com.renvavik.maiot_android.data.local.AppDatabase
import com.renvavik.maiot_android.data.manager.DatabaseHolder
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.data.manager.AppContextHolder
import com.renvavik.maiot_android.data.manager.ConfigManager
import com.renvavik.maiot_android.data.manager.UsageManager
import com.renvavik.maiot_android.data.manager.AccountSyncManager
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.BluetoothConnectionManager
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import com.renvavik.maiot_android.data.manager.UserDataManager
import com.renvavik.maiot_android.data.manager.migrateLegacyData
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.ProductImageLoader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MaiotApplication : Application() {

    companion object {
        /**
         * Assigned in onCreate, so reading it before the application's onCreate runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MaiotApplication
            private set
    }

    /**
     * Volatile so that a thread reading the flag outside the lock sees the write made at the end
     * of initializeManagers.
     */
    @Volatile
    var isInitialized = false
        private set

    /**
     * Synchronized together with the early return, so concurrent callers wait and then skip. The
     * flag is set only after every step completes, so an exception partway leaves it false and a
     * later call repeats all steps.
     */
    @Synchronized
    fun initializeManagers() {
        if (isInitialized) {
            return
        }
        AppDatabase.l(this)
        UserDataManager.database = AppDatabase.l(this)
        AppLogger.debug("UserDataManager", "UserDataManager 初始化完成")
        // Migration runs in GlobalScope on the IO dispatcher and is not awaited, so it may still
        // be running when this method returns; it starts only after UserDataManager.database has
        // been assigned.
        GlobalScope.launch(Dispatchers.IO) {
            UserDataManager.migrateLegacyData()
        }
        // Auth preferences and the stored access token are loaded only once
        if (wb_2.a == null) {
            val sharedPreferences = getSharedPreferences("maiot_auth_pref", MODE_PRIVATE)
            wb_2.a = sharedPreferences
            wb_2.b = sharedPreferences?.getString("jwt_access_token", null)
        }
        DeviceManager.database = AppDatabase.l(this)
        AppLogger.debug("DeviceManager", "DeviceManager 初始化完成")
        ConfigManager.database = AppDatabase.l(this)
        AppLogger.debug("ConfigManager", "ConfigManager 初始化完成")
        DatabaseHolder.database = AppDatabase.l(this)
        AccountSyncManager.database = AppDatabase.l(this)
        AppLogger.debug("AccountSyncManager", "AccountSyncManager 初始化完成")
        // The initialized check keeps an existing recordingDao from being replaced.
        if (!RecordingManager.isInitialized) {
            RecordingManager.recordingDao = AppDatabase.l(this).recordingDao()
            RecordingManager.isInitialized = true
            AppLogger.debug("RecordingManager", "RecordingManager 初始化完成")
        }
        AppContextHolder.init(this)
        ModelManager.init(this)
        SavedDeviceManager.init(this)
        BluetoothConnectionManager.appContext = applicationContext
        // getDefaultAdapter returns null on devices without Bluetooth, so the manager can receive
        // a null adapter.
        BluetoothConnectionManager.adapter = BluetoothAdapter.getDefaultAdapter()
        AppLogger.debug("BluetoothConnectionManager", "BluetoothConnectionManager 初始化完成")
        ProductImageLoader.init(this)
        UsageManager.prefs = getSharedPreferences("usage_cache", MODE_PRIVATE)
        AppLogger.debug("UsageManager", "UsageManager 初始化完成")
        val cachePrefs = getSharedPreferences("app_config_prefs", MODE_PRIVATE)
        isInitialized = true
        AppLogger.info("App", "MaiotApplication 初始化完成")
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Debug log submission is switched off before any other step logs.
        AppLogger.isDebugLogSubmissionEnabled = false
        val consentPrefs = getSharedPreferences("privacy_consent", MODE_PRIVATE)
        // Consent counts only when the stored value equals the exact string the splash screen
        // writes; a missing key or any other value gives false.
        val accepted = consentPrefs.getString("accepted_version", null) == "2026-08-26"
        if (!accepted) {
            AppLogger.info("App", "等待用户同意隐私政策，暂不初始化数据库、账号、设备和网络模块")
            // Returning here leaves every manager unset; SplashActivity calls initializeManagers
            // once consent is accepted.
            return
        }
        initializeManagers()
    }
}
