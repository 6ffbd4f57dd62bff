package com.renvavik.maiot_android.data.manager

import android.content.Context
import app.model.UpdateInfo
import com.renvavik.maiot_android.ui.components.DenialReason
import com.renvavik.maiot_android.ui.components.installApkAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The update as the dialogs observe it: the info of the last check, its time, download progress and error. */
object AppUpdateManager {
    private val _updateInfo = MutableStateFlow<UpdateInfo?>(null)
    val updateInfo: StateFlow<UpdateInfo?> = _updateInfo.asStateFlow()
    private val _updateCheckedAt = MutableStateFlow(0L)
    val updateCheckedAt: StateFlow<Long> = _updateCheckedAt.asStateFlow()
    private val _downloadProgress = MutableStateFlow(0f)
    val downloadProgress: StateFlow<Float> = _downloadProgress.asStateFlow()
    private val _downloadError = MutableStateFlow<String?>(null)
    val downloadError: StateFlow<String?> = _downloadError.asStateFlow()

    /** Called after each account sync with what the server offered; only a newer build counts. */
    fun onChecked(info: UpdateInfo?) {
        _updateInfo.value = info?.takeIf { it.serverBuild > AppContextHolder.versionCode }
        _updateCheckedAt.value = System.currentTimeMillis()
    }

    /** Downloads and verifies the APK, then hands it to the system installer (the dialog gated the install permission). */
    suspend fun downloadAndInstall(context: Context, info: UpdateInfo) {
        _downloadError.value = null
        AppContextHolder.saveUpdateInfo(info)
        val progress = UpdateManager.downloadProgress
        _downloadProgress.value = 0f
        val result = kotlinx.coroutines.coroutineScope {
            val watcher = launch { progress.collect { _downloadProgress.value = it / 100f } }
            UpdateManager.startDownload().also { watcher.cancel() }
        }
        when (result) {
            is UpdateManager.DownloadState.Success -> installApkAction(DenialReason { it() }, context, result.file)
            is UpdateManager.DownloadState.Error -> _downloadError.value = result.message
            else -> Unit
        }
    }
}
