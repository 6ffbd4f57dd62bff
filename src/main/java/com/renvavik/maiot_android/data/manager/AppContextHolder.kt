package com.renvavik.maiot_android.data.manager

import android.content.Context
import app.model.UpdateInfo
import java.io.File

/**
 * Keeps the application context and the update info from the last account sync.
 */
object AppContextHolder {

    lateinit var context: Context
        private set

    @Volatile
    var updateInfo: UpdateInfo? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun saveUpdateInfo(info: UpdateInfo?) {
        updateInfo = info
        AppUpdateManager.onChecked(info)
    }

    /** The installed build, which a server update must exceed. */
    val versionCode: Int
        get() = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()
    val versionName: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** The update download's state and percentage (UpdateManager's flows), which the Java retry paths reset. */
    @JvmField
    val downloadState = UpdateManager.updateState
    @JvmField
    val downloadProgress = UpdateManager.downloadProgress

    /** Runs the update download; the retry paths reset the flows first. */
    suspend fun warmup() {
        UpdateManager.startDownload()
    }

    /** Empties a folder of downloaded files (the folder itself stays); a missing folder is left alone. */
    @JvmStatic
    fun clearDirectory(context: Context, dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
