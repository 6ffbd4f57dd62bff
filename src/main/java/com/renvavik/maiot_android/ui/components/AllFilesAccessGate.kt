/*
 * Decides whether an action that needs broad storage access may run now. The gating kind runs the
 * action when access is already held; otherwise it parks the action in pendingAction and raises
 * the disclosure flag. The result kind runs after the access screen: it takes the parked action,
 * clears it, and either runs it or calls the denied handler. Both kinds use the same test, which
 * checks the listed permissions before API 30 and the external storage manager status from API 30
 * on.
 */
package com.renvavik.maiot_android.ui.components

import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.compose.runtime.MutableState
import com.hjq.permissions.XXPermissions

/**
 * Kind 0 handles the result of the access screen, kind 1 is the gate that either runs the
 * action or shows the disclosure first.
 */
@Suppress("UNCHECKED_CAST")
internal class AllFilesAccessGate private constructor(
    private val kind: Int,
    private val context: Context,
    private val permissionList: List<String>,
    private val pendingAction: MutableState<(() -> Unit)?>,
    private val followUpState: MutableState<*>,
) : (Any?) -> Unit {

    /**
     * Kind 1: followUpState is the Boolean that shows the disclosure.
     */
    constructor(
        context: Context,
        permissionList: List<String>,
        pendingAction: MutableState<(() -> Unit)?>,
        showDisclosureState: MutableState<Boolean>,
    ) : this(1, context, permissionList, pendingAction, showDisclosureState)

    /**
     * Kind 0: followUpState holds the denied handler, and the input argument is ignored.
     */
    constructor(
        pendingAction: MutableState<(() -> Unit)?>,
        context: Context,
        permissionList: List<String>,
        onDeniedState: MutableState<() -> Unit>,
    ) : this(0, context, permissionList, pendingAction, onDeniedState)

    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val onGranted = pendingAction.value
                // The action is cleared before the check so it is consumed once whether access was
                // granted or not; if nothing was parked, success simply runs nothing.
                pendingAction.value = null
                if (
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        XXPermissions.isGranted(context, permissionList)
                    } else {
                        Environment.isExternalStorageManager()
                    }
                ) {
                    onGranted?.invoke()
                } else {
                    (followUpState.value as () -> Unit)()
                }
            }

            else -> {
                // Kind 1 and any other value treat input as the action to gate.
                val onGranted = input as () -> Unit
                if (
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        XXPermissions.isGranted(context, permissionList)
                    } else {
                        Environment.isExternalStorageManager()
                    }
                ) {
                    onGranted()
                } else {
                    // The action is parked before the flag is raised, so it is already stored when
                    // the disclosure leads on to the request.
                    pendingAction.value = onGranted
                    (followUpState as MutableState<Boolean>).value = true
                }
            }
        }
    }
}
