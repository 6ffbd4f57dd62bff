/*
 * Sets the view model's filterKeyword to machineCode, then calls updateSavedDevices with the
 * current SavedDeviceManager.devicesFlow value, so the update runs only after the keyword has
 * changed.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.JlRecorderListViewModel
import kotlinx.coroutines.CoroutineScope

internal class MachineCodeLoader(
    private val viewModel: JlRecorderListViewModel,
    private val machineCode: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.filterKeyword = machineCode
        viewModel.updateSavedDevices(SavedDeviceManager.devicesFlow.value)
    }
}
