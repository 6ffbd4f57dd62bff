/*
 * Holds one immutable snapshot of the direct-burn onboarding screen: catalog load flags and error,
 * the chosen device, the current AddStatus stage, and the machine code, raw hex or error results.
 * Being a data class, it can be replaced field by field with copy().
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import app.model.DirectBurnDevice

/**
 * Defaults describe the first screen: catalog still loading, nothing selected, stage IDLE, no
 * codes or errors. The overridden toString lists every field under the onboarding label.
 */
data class DeviceUiState(
    val catalog: List<DirectBurnDeviceItem> = emptyList(),
    val catalogLoading: Boolean = true,
    val catalogRefreshing: Boolean = false,
    val catalogStale: Boolean = false,
    val catalogError: String? = null,
    val selectedDevice: DirectBurnDevice? = null,
    val stage: AddStatus = AddStatus.IDLE,
    val machineCode: String? = null,
    val rawHex: String? = null,
    val errorCode: String? = null,
    val errorMessage: String? = null,
    val bindingCompleted: Boolean = false,
    val alreadyAdded: Boolean = false,
) {
    // Printed under the direct-burn onboarding label.
    override fun toString(): String =
        "DirectBurnOnboardingUiState(catalog=$catalog, catalogLoading=$catalogLoading, " +
            "catalogRefreshing=$catalogRefreshing, catalogStale=$catalogStale, catalogError=$catalogError, " +
            "selectedDevice=$selectedDevice, stage=$stage, machineCode=$machineCode, rawHex=$rawHex, " +
            "errorCode=$errorCode, errorMessage=$errorMessage, bindingCompleted=$bindingCompleted, " +
            "alreadyAdded=$alreadyAdded)"
}
