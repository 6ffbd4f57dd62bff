/*
 * Runs the update download and publishes its outcome through two StateFlows. startDownload runs
 * downloadUpdateAction on the IO dispatcher and stores its result in updateState, while
 * downloadFile streams an HTTP body into a file and advances downloadProgress through
 * ModelManager.
 */
package com.renvavik.maiot_android.data.manager

import android.content.Context
import app.model.UpdateInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

typealias SuccessResult2 = UpdateManager.DownloadState.Success
typealias ErrorResult2 = UpdateManager.DownloadState.Error

/** Downloads the APK of the update the last account sync announced (see downloadUpdateAction). */
object UpdateManager {
    sealed class DownloadState {
        object Idle : DownloadState()
        object Downloading : DownloadState()
        data class Success(val file: File) : DownloadState()
        data class Error(val message: String) : DownloadState()
    }

    val updateState = MutableStateFlow<DownloadState>(DownloadState.Idle)
    /** Percent 0..100 of the running download. */
    val downloadProgress = MutableStateFlow(0)
    val updateInfo: UpdateInfo? get() = AppContextHolder.updateInfo
    val appContext: Context get() = AppContextHolder.context

    /**
     * downloadUpdateAction must return a DownloadState, or the cast throws and updateState keeps
     * its old value; the state is assigned only after the action has returned.
     */
    suspend fun startDownload(): DownloadState =
        withContext(Dispatchers.IO) { downloadUpdateAction() as DownloadState }.also { updateState.value = it }

    fun downloadFile(url: String, file: File, total: Long): Boolean {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // A non-2xx reply returns false without reading the body; the finally block still
            // disconnects.
            if (connection.responseCode !in 200..299) return false
            // A positive total wins; otherwise the Content-Length header is used, which is -1 when
            // the server sends none. For example, total 0 with a 5000-byte header gives a size of
            // 5000.
            val size = if (total > 0) total else connection.contentLengthLong
            connection.inputStream.use { ModelManager.writeWithProgress(it, file, size, downloadProgress) }
            return true
        } finally {
            connection.disconnect()
        }
    }

    fun computeMd5(file: File): String = ModelManager.computeMd5(file)
}

/** What AppDataPreloader warms up before the update dialog needs it. */
object DownloadUpdateAction {
    fun preload() {
        // Reading the value touches the object, which initialises UpdateManager and its flows; the
        // value itself is thrown away.
        UpdateManager.updateState.value
    }
}
