/*
 * Handles permission request results for one purpose, logging each result and then running,
 * keeping or dropping a deferred action. A full grant runs the action once. A denial either clears
 * it or, when the user chose never to ask again, flags a settings recovery prompt.
 */
package com.renvavik.maiot_android.ui.components

import android.content.Context

import androidx.compose.runtime.MutableState

import com.hjq.permissions.OnPermissionCallback
import com.renvavik.maiot_android.ui.components.DisclosureTracker.logPermissionDebug
import com.renvavik.maiot_android.ui.components.DisclosureTracker.logPermissionInfo
import com.renvavik.maiot_android.utils.PermissionPurpose

class RuntimePermissionCallback(
    private val purpose: PermissionPurpose,
    private val permissions: List<String>,
    private val context: Context,
    private val logModule: String,
    private val pendingAction: MutableState<(() -> Unit)?>,
    private val showSettingsRecovery: MutableState<Boolean>,
    private val latestOnDenied: androidx.compose.runtime.State<() -> Unit>,
) : OnPermissionCallback {
    override fun onGranted(grantedPermissions: List<String>, allGranted: Boolean) {
        // These lists are only used in the log line.
        val grantedText = grantedPermissions.joinToString()
        val currentText = context.formatPermissionList(permissions)
        logPermissionDebug(
            logModule,
            "system_granted_callback purpose=$purpose allGranted=$allGranted granted=$grantedText current=$currentText"
        )
        // A partial grant logs only: the action stays pending and no handler is called.
        if (allGranted) {
            // Clearing before invoking keeps the action from running twice if it starts another
            // request.
            val action = pendingAction.value
            pendingAction.value = null
            logPermissionDebug(
                logModule,
                "permission_complete purpose=$purpose actionPresent=${action != null}"
            )
            action?.invoke()
        }
    }

    override fun onDenied(deniedPermissions: List<String>, never: Boolean) {
        val deniedText = deniedPermissions.joinToString()
        val currentText = context.formatPermissionList(permissions)
        logPermissionInfo(
            logModule,
            "system_denied_callback purpose=$purpose neverAskAgain=$never denied=$deniedText current=$currentText"
        )
        // The pending action is not cleared in this branch, so it stays available while the
        // settings prompt is shown.
        if (never) {
            showSettingsRecovery.value = true
            logPermissionInfo(logModule, "settings_recovery_show purpose=$purpose")
        } else {
            pendingAction.value = null
        }
        // Called on every denial, after the state updates above.
        latestOnDenied.value.invoke()
    }
}
