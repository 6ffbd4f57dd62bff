/*
 * Handles the user's return from a system screen that asked to turn on Bluetooth or location. It
 * decides by re-reading device state and never reads the returned result. caseIndex 0 covers the
 * Bluetooth-enable return. Any other value covers the location-settings return, which either
 * retries the prerequisite check or denies it. The three MutableState flags are passed through to
 * DisclosureTracker, and this class never writes them itself.
 */
package com.renvavik.maiot_android.ui.components

import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.utils.BluetoothOperation

class BluetoothLocationResultHandler(
    private val operation: BluetoothOperation,
    private val context: Context,
    private val logTag: String,
    private val enabledState: MutableState<Boolean>,
    private val disabledState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
    private val caseIndex: Int
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        when (caseIndex) {
            0 -> {
                // A missing service, a null adapter or a thrown SecurityException all count as
                // disabled. The value is true only when the adapter exists and reports enabled.
                val enabled = try {
                    (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
                        ?.adapter
                        ?.isEnabled == true
                } catch (e: SecurityException) {
                    false
                }
                // The value is only logged here. checkBluetoothPrerequisite runs whether Bluetooth
                // came on or not.
                DisclosureTracker.logBluetoothDebug(logTag, "bluetooth_enable_return operation=$operation enabled=$enabled")
                DisclosureTracker.checkBluetoothPrerequisite(
                    operation = operation,
                    enabledState = enabledState,
                    context = context,
                    logTag = logTag,
                    disabledState = disabledState,
                    pendingState = pendingState
                )
            }
            else -> {
                val enabled = DisclosureTracker.isLocationEnabled(context)
                DisclosureTracker.logBluetoothDebug(logTag, "location_settings_return operation=$operation enabled=$enabled")
                // The Bluetooth check is retried only when location is on. Otherwise the flow
                // stops with the location_services_disabled reason.
                if (enabled) {
                    DisclosureTracker.checkBluetoothPrerequisite(
                        operation = operation,
                        enabledState = enabledState,
                        context = context,
                        logTag = logTag,
                        disabledState = disabledState,
                        pendingState = pendingState
                    )
                } else {
                    DisclosureTracker.denyPrerequisite(operation, logTag, enabledState, disabledState, "location_services_disabled")
                }
            }
        }
    }
}
