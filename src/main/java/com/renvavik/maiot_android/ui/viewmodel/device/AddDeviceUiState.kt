/*
 * Wraps the direct-burn DeviceUiState as connection and adds automatic-identification data:
 * candidate devices, warnings, whether the user must pick one, and sync status.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import app.model.MgIdentifiedDevice
import app.model.SyncStatus

/**
 * The nested connection starts with catalogLoading false, unlike the DeviceUiState default of
 * true.
 */
data class AddDeviceUiState(
    val deviceState: DeviceUiState = DeviceUiState(isLoading = false),
    val devices: List<MgIdentifiedDevice> = emptyList(),
    val warnings: List<String> = emptyList(),
    val searchDone: Boolean = false,
    val syncStatus: SyncStatus? = null,
) {
    // Printed under the automatic onboarding label.
    override fun toString(): String =
        "MgAutomaticOnboardingUiState(deviceState=$deviceState, devices=$devices, warnings=$warnings, " +
            "searchDone=$searchDone, syncStatus=$syncStatus)"
}
