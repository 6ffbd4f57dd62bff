package com.renvavik.maiot_android.data.manager

import app.model.UpdateInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The update check as the update dialog host observes it: the info of the last check and its
 * time. The download itself is UpdateManager's, which the update card runs.
 */
object AppUpdateManager {
    private val _updateInfo = MutableStateFlow<UpdateInfo?>(null)
    val updateInfo: StateFlow<UpdateInfo?> = _updateInfo.asStateFlow()
    private val _updateCheckedAt = MutableStateFlow(0L)
    val updateCheckedAt: StateFlow<Long> = _updateCheckedAt.asStateFlow()

    /** Called after each account sync with what the server offered; only a newer build counts. */
    fun onChecked(info: UpdateInfo?) {
        _updateInfo.value = info?.takeIf { it.serverBuild > AppContextHolder.versionCode }
        _updateCheckedAt.value = System.currentTimeMillis()
    }
}
