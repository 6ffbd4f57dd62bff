/*
 * Decides whether an action may run now or must wait behind a permission disclosure. Invoking an
 * instance with a callback runs the callback at once when every listed permission is held.
 * Otherwise the callback is parked in the shared pendingAction state and showDisclosure is raised,
 * leaving whoever observes those states to continue.
 */
package com.renvavik.maiot_android.ui.components

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.utils.PermissionPurpose
import com.renvavik.maiot_android.ui.components.DisclosureTracker.formatPermissionList
import com.renvavik.maiot_android.ui.components.DisclosureTracker.hasAllPermissions
import com.renvavik.maiot_android.ui.components.DisclosureTracker.logPermissionDebug

class PermissionCheckAction(
    private val purpose: PermissionPurpose,
    private val activity: Activity?,
    private val permissions: List<String>,
    private val context: Context,
    private val logTag: String,
    private val pendingAction: MutableState<() -> Unit>,
    private val showDisclosure: MutableState<Boolean>,
) : (() -> Unit) -> Unit {
    override fun invoke(onGranted: () -> Unit) {
        val allGranted = hasAllPermissions(context, permissions)
        logPermissionDebug(
            logTag,
            "check purpose=$purpose sdk=${Build.VERSION.SDK_INT} activity=${activity != null} allGranted=$allGranted permissions=${formatPermissionList(context, permissions)}",
        )
        if (allGranted) {
            logPermissionDebug(logTag, "already_granted purpose=$purpose action=continue")
            onGranted()
            return
        }

        // pendingAction is filled before showDisclosure is raised, so a reader reacting to the
        // flag already finds the callback; a second call before then overwrites the earlier
        // callback.
        pendingAction.value = onGranted
        showDisclosure.value = true
        logPermissionDebug(logTag, "disclosure_show purpose=$purpose pendingAction=true")
    }
}
