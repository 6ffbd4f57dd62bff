/*
 * Builds a no-argument click action whose behaviour is fixed by the constructor used. One checks
 * Bluetooth prerequisites before running a pending action, one requests all-files access, and one
 * forwards seven values to gc.d. All three constructors pack their arguments into the same eight
 * untyped slots, and invoke casts them back by kind, so a constructor's argument order and the
 * matching casts in invoke must change together. Both permission paths share a pending-action
 * state: the action waits there while a dialog or system screen is shown, and it is cleared before
 * it runs or when the request fails.
 */
package com.renvavik.maiot_android.ui.components

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.google.android.gms.internal.mlkit_common.gc
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.renvavik.maiot_android.utils.BluetoothOperation
import ui.compose.host.ActivityLauncher

/**
 * Click action shared by several gates. [kind] selects the behaviour:
 * 0 checks the Bluetooth prerequisites, 1 requests all-files access, anything else forwards to [gc.d].
 */
@Suppress("UNCHECKED_CAST")
internal class PermissionGateAction private constructor(
    private val kind: Int,
    private val subject: Any?,
    private val label: Any?,
    private val launcher: Any?,
    private val primaryState: MutableState<*>,
    private val secondaryState: MutableState<*>,
    private val extra: Any?,
    private val source: Any?,
) : () -> Unit {

    /**
     * Kind 1 stores activity in subject, requestedPermissions in label, disclosureDialogState in
     * primaryState, pendingActionState in secondaryState, onDeniedState in extra and context in
     * source.
     */
    constructor(
        activity: Activity?,
        requestedPermissions: List<String>,
        launcherState: ActivityLauncher,
        disclosureDialogState: MutableState<Boolean>,
        pendingActionState: MutableState<(() -> Unit)?>,
        onDeniedState: MutableState<() -> Unit>,
        context: Context,
    ) : this(
        1,
        activity,
        requestedPermissions,
        launcherState,
        disclosureDialogState,
        pendingActionState,
        onDeniedState,
        context,
    )

    /**
     * Kind 0 stores operation in subject, tag in label, pendingActionState in primaryState,
     * permanentlyDeniedDialogState in secondaryState, locationDisclosureDialogState in extra and
     * context in source.
     */
    constructor(
        operation: BluetoothOperation,
        launcherState: ActivityLauncher,
        pendingActionState: MutableState<(() -> Unit)?>,
        context: Context,
        tag: String,
        permanentlyDeniedDialogState: MutableState<Boolean>,
        locationDisclosureDialogState: MutableState<Boolean>,
    ) : this(
        0,
        operation,
        tag,
        launcherState,
        pendingActionState,
        permanentlyDeniedDialogState,
        locationDisclosureDialogState,
        context,
    )

    /**
     * Kind 2 keeps the arguments in slot order, except that secondState goes to secondaryState and
     * secondText and thirdText go to extra and source.
     */
    constructor(
        firstHandler: Function1<*, *>,
        firstText: String,
        secondHandler: Function1<*, *>,
        firstState: MutableState<*>,
        secondText: String,
        thirdText: String,
        secondState: MutableState<*>,
    ) : this(2, firstHandler, firstText, secondHandler, firstState, secondState, secondText, thirdText)

    /**
     * Each branch casts only the slots its own constructor filled, so the kind and the slot layout
     * must stay paired.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val operation = subject as BluetoothOperation
                val launcherState = launcher as ActivityLauncher
                val context = source as Context
                val tag = label as String
                val locationDisclosureDialogState = extra as MutableState<Boolean>
                val pendingActionState = primaryState as MutableState<(() -> Unit)?>
                val permanentlyDeniedDialogState = secondaryState as MutableState<Boolean>

                // Nothing happens when no action is pending, for example when a click arrives
                // after the action already ran and the state was cleared.
                val onGranted = pendingActionState.value ?: return
                val adapter =
                    (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
                // A null adapter means the device has no Bluetooth, so the request is handed to
                // denyPrerequisite with reason bluetooth_unsupported and nothing else is tried.
                if (adapter == null) {
                    DisclosureTracker.denyPrerequisite(
                        operation = operation,
                        tag = tag,
                        pendingActionState = pendingActionState,
                        permanentlyDeniedDialogState = permanentlyDeniedDialogState,
                        reason = "bluetooth_unsupported",
                    )
                    return
                }

                // A SecurityException from the lookup or from isEnabled is treated the same as
                // Bluetooth being off.
                val bluetoothEnabled =
                    try {
                        val bluetoothAdapter =
                            (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
                        bluetoothAdapter?.isEnabled == true
                    } catch (_: SecurityException) {
                        false
                    }
                // When Bluetooth is off, the code asks the system to enable it and returns with
                // the pending action still set, so a later invoke can run the action once
                // Bluetooth is on.
                if (!bluetoothEnabled) {
                    DisclosureTracker.logBluetoothDebug(tag, "bluetooth_enable_request operation=$operation")
                    try {
                        launcherState.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                    } catch (error: Exception) {
                        DisclosureTracker.logBluetoothInfo(
                            tag,
                            "bluetooth_enable_launch_failed operation=$operation message=${error.message}",
                        )
                        DisclosureTracker.denyPrerequisite(
                            operation = operation,
                            tag = tag,
                            pendingActionState = pendingActionState,
                            permanentlyDeniedDialogState = permanentlyDeniedDialogState,
                            reason = "bluetooth_enable_launch_failed",
                        )
                    }
                    return
                }

                // S is API 31. Before it, device discovery relies on location services being on,
                // so only DISCOVERY_AND_CONNECT on older releases checks them.
                val isApi31OrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                if (
                    operation == BluetoothOperation.DISCOVERY_AND_CONNECT &&
                    !isApi31OrHigher &&
                    !DisclosureTracker.isLocationEnabled(context)
                ) {
                    // Shows the location disclosure and returns without clearing the pending
                    // action.
                    locationDisclosureDialogState.value = true
                    DisclosureTracker.logBluetoothInfo(
                        tag,
                        "location_disclosure_show operation=$operation sdk=${Build.VERSION.SDK_INT}",
                    )
                    return
                }

                // The action is cleared before onGranted runs, so a repeated click cannot run it
                // twice, and a new pending action set inside onGranted is not wiped afterwards.
                pendingActionState.value = null
                DisclosureTracker.logBluetoothDebug(
                    tag,
                    "prerequisite_ready operation=$operation sdk=${Build.VERSION.SDK_INT}",
                )
                onGranted()
            }

            1 -> {
                val activity = subject as Activity?
                val requestedPermissions = label as List<String>
                val launcherState = launcher as ActivityLauncher
                val onDeniedState = extra as State<() -> Unit>
                val context = source as Context
                val disclosureDialogState = primaryState as MutableState<Boolean>
                val pendingActionState = secondaryState as MutableState<(() -> Unit)?>

                // The disclosure dialog is closed first on every path, so it never stays up behind
                // the permission prompt or the settings screen.
                disclosureDialogState.value = false
                // Below API 30 (R) the access is an ordinary runtime permission request; from R on
                // it is granted only on a settings screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // Without an activity there is nothing to request through, so the pending
                    // action is dropped and the denied handler runs.
                    if (activity == null) {
                        pendingActionState.value = null
                        onDeniedState.value()
                    } else {
                        XXPermissions.with(activity)
                            .permission(requestedPermissions)
                            .request(
                                object : OnPermissionCallback {
                                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                        // A partial grant does nothing here and leaves the pending
                                        // action set; only a full grant takes the action, clears
                                        // it and runs it.
                                        if (!allGranted) return
                                        val action = pendingActionState.value
                                        pendingActionState.value = null
                                        action?.invoke()
                                    }

                                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                                        // onDeniedState.value is read when the callback fires, so
                                        // the handler current at that moment runs rather than the
                                        // one present when the request began.
                                        pendingActionState.value = null
                                        onDeniedState.value()
                                    }
                                },
                            )
                    }
                } else {
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    // The package: URI opens this app's own toggle instead of the list of all
                    // apps.
                    intent.data = Uri.parse("package:" + context.packageName)
                    // A successful launch leaves the pending action set for whatever checks the
                    // result later, such as AllFilesAccessGate kind 0.
                    try {
                        launcherState.launch(intent)
                    } catch (error: Exception) {
                        // Some devices lack the per-app screen; fall back to the general list.
                        try {
                            launcherState.launch(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
                        } catch (fallbackError: Exception) {
                            // When both screens fail to launch, the action is dropped and the
                            // denied handler runs.
                            pendingActionState.value = null
                            onDeniedState.value()
                        }
                    }
                }
            }

            else -> {
                // Kind 2 and any other value pass the seven constructor arguments on in their
                // constructor order; secondaryState goes last, after extra and source, to restore
                // that order.
                gc.d(
                    subject as Function1<*, *>,
                    label as String,
                    launcher as Function1<*, *>,
                    primaryState,
                    extra as String,
                    source as String,
                    secondaryState,
                )
            }
        }
    }
}
