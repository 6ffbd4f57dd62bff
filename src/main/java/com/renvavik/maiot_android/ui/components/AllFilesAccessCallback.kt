/*
 * Runs a deferred action only after every requested permission is granted, and drops it on denial
 * before calling the latest denial handler.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.runtime.MutableState

import com.hjq.permissions.OnPermissionCallback

class AllFilesAccessCallback(
    private val pendingAction: MutableState<(() -> Unit)?>,
    private val latestOnDenied: androidx.compose.runtime.State<() -> Unit>,
) : OnPermissionCallback {
    override fun onGranted(grantedPermissions: List<String>, allGranted: Boolean) {
        if (allGranted) {
            // The action is read and cleared before it runs, so it runs at most once.
            val action = pendingAction.value
            pendingAction.value = null
            action?.invoke()
        }
    }

    /**
     * A partial grant leaves the action pending.
     */
    override fun onDenied(deniedPermissions: List<String>, never: Boolean) {
        pendingAction.value = null
        latestOnDenied.value.invoke()
    }
}
