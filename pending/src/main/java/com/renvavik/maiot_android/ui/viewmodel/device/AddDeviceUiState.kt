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
    val connection: DeviceUiState = DeviceUiState(catalogLoading = false),
    val candidates: List<MgIdentifiedDevice> = emptyList(),
    val warnings: List<String> = emptyList(),
    val requiresSelection: Boolean = false,
    val syncStatus: SyncStatus? = null,
) {
    // Printed under the automatic onboarding label.
    override fun toString(): String =
        "MgAutomaticOnboardingUiState(connection=$connection, candidates=$candidates, warnings=$warnings, " +
            "requiresSelection=$requiresSelection, syncStatus=$syncStatus)"
}
