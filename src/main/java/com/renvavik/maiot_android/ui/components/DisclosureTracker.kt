package com.renvavik.maiot_android.ui.components

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import androidx.core.content.ContextCompat
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.BluetoothOperation

/** The shared steps of the permission and Bluetooth gates: checks, the denial path and their log lines. */
object DisclosureTracker {
    /** PermissionDialogs.kt's ShowInfoDialog and ConfigProgress in the compiled form ParamsComposable2 and DelegatingComposable call. */
    @Composable
    @JvmStatic
    fun ShowInfoDialog(visible: Boolean, title: String, message: String, label: String, onDismiss: () -> Unit) =
        com.renvavik.maiot_android.ui.components.ShowInfoDialog(visible, title, message, label, onDismiss)

    @Composable
    @JvmStatic
    fun ConfigProgress(percent: Int, batchIndex: Int, batchCount: Int) =
        com.renvavik.maiot_android.ui.components.ConfigProgress(percent, batchIndex, batchCount)


    /** The consent prompt's button labels: agree (first), then decline (second). */
    @JvmField
    val consentFirstButtonContent: Function3<Any?, Composer, Int, Unit> = unchecked(@Composable { _: Any? ->
        Text(stringResource(R.string.privacy_consent_accept), fontSize = 14.sp, fontWeight = FontWeight.Medium)
    })

    @JvmField
    val consentSecondButtonContent: Function3<Any?, Composer, Int, Unit> = unchecked(@Composable { _: Any? ->
        Text(stringResource(R.string.privacy_consent_reject))
    })

    /**
     * Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once).
     * The lambdas are handed over bare: wrapped once more in composableLambdaInstance, the inner
     * ComposableLambda would fail that check when a button calls it with its scope.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unchecked(value: Any?): T = value as T

    @JvmStatic
    fun hasAllPermissions(context: Context, permissions: List<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Each permission with its grant flag, e.g. [android.permission.CAMERA=false]. */
    @JvmStatic
    fun formatPermissionList(context: Context, permissions: List<String>): String =
        permissions.joinToString(prefix = "[", postfix = "]") { "$it=${hasAllPermissions(context, listOf(it))}" }

    @JvmStatic
    fun logPermissionDebug(tag: String?, message: String) = AppLogger.debug(tag ?: "PermissionGate", message)

    @JvmStatic
    fun logPermissionInfo(tag: String?, message: String) = AppLogger.warn(tag ?: "PermissionGate", message)

    @JvmStatic
    fun logBluetoothDebug(tag: String?, message: String) = AppLogger.debug(tag ?: "BluetoothGate", message)

    @JvmStatic
    fun logBluetoothInfo(tag: String?, message: String) = AppLogger.warn(tag ?: "BluetoothGate", message)

    /** Location counts as on when the system switch is on (API 28+), before that when GPS or network is on. */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        if (Build.VERSION.SDK_INT >= 28) return manager.isLocationEnabled
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** The gate's location step is given up (cancelled, or its settings page would not open): the pending action and the fallback message are dropped. */
    fun abandonLocationRequest(operation: BluetoothOperation, tag: String?, pendingActionState: MutableState<*>, fallbackMessageState: MutableState<String?>, reason: String) {
        logBluetoothInfo(tag, "location_request_abandoned operation=$operation reason=$reason")
        (pendingActionState as MutableState<Any?>).value = null
        fallbackMessageState.value = null
    }

    /** Ends the Bluetooth gate: the pending action is dropped and the "can't continue" dialog shown. */
    fun denyPrerequisite(
        operation: BluetoothOperation,
        tag: String?,
        pendingActionState: MutableState<*>,
        permanentlyDeniedDialogState: MutableState<Boolean>,
        reason: String,
    ) {
        logBluetoothInfo(tag, "prerequisite_denied operation=$operation reason=$reason")
        (pendingActionState as MutableState<Any?>).value = null
        permanentlyDeniedDialogState.value = true
    }

    /** Runs the pending action once Bluetooth is on and, for discovery before API 31, location too. */
    fun checkBluetoothPrerequisite(
        operation: BluetoothOperation,
        enabledState: MutableState<*>,
        context: Context,
        logTag: String?,
        disabledState: MutableState<Boolean>,
        pendingState: MutableState<Boolean>,
    ) {
        @Suppress("UNCHECKED_CAST")
        val pendingAction = enabledState as MutableState<(() -> Unit)?>
        val action = pendingAction.value
        val enabled = try {
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true
        } catch (e: SecurityException) {
            false
        }
        if (!enabled) {
            denyPrerequisite(operation, logTag, pendingAction, disabledState, "bluetooth_disabled")
            return
        }
        if (operation == BluetoothOperation.DISCOVERY_AND_CONNECT && Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
            !isLocationEnabled(context)
        ) {
            pendingState.value = true
            logBluetoothInfo(logTag, "location_disclosure_show operation=$operation sdk=${Build.VERSION.SDK_INT}")
            return
        }
        pendingAction.value = null
        logBluetoothDebug(logTag, "prerequisite_ready operation=$operation sdk=${Build.VERSION.SDK_INT}")
        action?.invoke()
    }
}

fun Context.formatPermissionList(permissions: List<String>): String = DisclosureTracker.formatPermissionList(this, permissions)
