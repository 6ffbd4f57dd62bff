/*
 * Holds one immutable snapshot of the direct-burn onboarding screen: catalog load flags and error,
 * the chosen device, the current AddStatus stage, and the machine code, raw hex or error results.
 * Being a data class, it can be replaced field by field with copy().
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import app.model.DirectBurnDevice
import model.SupportedDevice
import com.renvavik.maiot_android.bluetooth.ble.machinecode.MachineCodeBleParameters

/**
 * Defaults describe the first screen: catalog still loading, nothing selected, stage IDLE, no
 * codes or errors. The overridden toString lists every field under the onboarding label.
 */
data class DeviceUiState(
    val devices: List<SupportedDevice> = emptyList(),
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isStale: Boolean = false,
    val errorMessage: String? = null,
    val selectedDevice: SupportedDevice? = null,
    @JvmField val stage: AddStatus = AddStatus.IDLE,
    val machineCode: String? = null,
    val rawHex: String? = null,
    val errorCode: String? = null,
    val message: String? = null,
    val bindingCompleted: Boolean = false,
    val alreadyAdded: Boolean = false,
    // The automatic onboarding's view of one device: its stage, failure reason, whether the add
    // finished and was already done, and the product.
    val status: AddStatus = AddStatus.IDLE,
    val reason: String? = null,
    val finished: Boolean = false,
    val success: Boolean = false,
    val product: DirectBurnDevice? = null,
    // The direct-burn connect's read result, error dialog and add progress.
    val readResult: MachineCodeBleParameters.ReadResult? = null,
    val showErrorDialog: Boolean = false,
    val errorDialogMessage: String? = null,
    val addInProgress: Boolean = false,
    val alreadyBound: Boolean = false,
) {
    // Printed under the direct-burn onboarding label.
    override fun toString(): String =
        "DirectBurnOnboardingUiState(devices=$devices, isLoading=$isLoading, " +
            "isRefreshing=$isRefreshing, isStale=$isStale, errorMessage=$errorMessage, " +
            "selectedDevice=$selectedDevice, stage=$stage, machineCode=$machineCode, rawHex=$rawHex, " +
            "errorCode=$errorCode, message=$message, bindingCompleted=$bindingCompleted, " +
            "alreadyAdded=$alreadyAdded)"
}
