/*
 * Suspends while collecting the saved-device flow, and copies each emitted list into deviceList of
 * the view model state.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import kotlinx.coroutines.flow.update

internal class DeviceFlowCollectLambda(private val viewModel: JlRecorderListViewModel) {
    suspend operator fun invoke(): Unit =
        SavedDeviceManager.devicesFlow.collect { devices ->
            viewModel.mutableState.update { it.copy(deviceList = devices) }
        }
}
