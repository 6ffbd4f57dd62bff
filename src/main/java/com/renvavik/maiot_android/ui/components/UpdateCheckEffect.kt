/*
 * Decides after an update check whether to open the update dialog by comparing the server build
 * number with the installed one.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renvavik.maiot_android.data.manager.AppContextHolder
import com.renvavik.maiot_android.utils.AppLogger
import app.model.UpdateInfo

suspend fun updateCheckEffect(
    updateTrigger: State<Long>,
    updateInfo: State<UpdateInfo?>,
    showUpdateDialog: MutableState<Boolean>
) {
    // A trigger of 0 skips everything, including the log line.
    if (updateTrigger.value != 0L) {
        val serverInfo = updateInfo.value
        AppLogger.debug(
            "AppUpdateHost",
            "=== 升级检查 === trigger=${updateTrigger.value}, updateInfo: $serverInfo"
        )
        if (serverInfo != null) {
            val (localBuild, _) = Pair(AppContextHolder.versionCode, AppContextHolder.versionName)
            // The comparison is strictly greater, so server 12 against local 12 gives false and 13
            // gives true.
            val hasNewVersion = serverInfo.serverBuild > localBuild
            AppLogger.debug(
                "AppUpdateHost",
                "localBuild=$localBuild, serverBuild=${serverInfo.serverBuild}, hasNew=$hasNewVersion"
            )
            if (hasNewVersion) {
                // This function only raises the flag and never sets it back to false.
                showUpdateDialog.value = true
            }
        }
    }
}
