/*
 * One function object serves three roles chosen by kind, each casting its untyped argument. Kind 0
 * registers cleanup on a DisposableEffectScope, kind 1 reports a sync result, and any other kind
 * copies a reading-state change into the view model's device stage. An argument of the wrong type
 * for the kind throws ClassCastException.
 */
package com.renvavik.maiot_android.ui.screens.device

import androidx.compose.runtime.DisposableEffectScope
import com.renvavik.maiot_android.data.manager.ReadingState
import com.renvavik.maiot_android.ui.viewmodel.device.AddDeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.AddStatus
import com.renvavik.maiot_android.ui.viewmodel.device.AddDeviceUiState
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.flow.update
import app.model.SyncStatus

class DeviceScreenHandler(
    private val viewModel: AddDeviceViewModel,
    private val kind: Int
) : ((Any?) -> Any) {
    override fun invoke(p0: Any?): Any = when (kind) {
        0 -> {
            // The value returned is the result of onDispose, so stopSearch runs when the effect
            // leaves composition.
            val scope = p0 as DisposableEffectScope
            scope.onDispose {
                viewModel.cancelPending()
            }
        }
        1 -> {
            // The result is reported with SYNCING status whether the Boolean is true or false.
            viewModel.updateSyncResult(p0 as Boolean, SyncStatus.SYNCING)
            Unit
        }
        else -> {
            val state = p0 as ReadingState
            // This when has no else branch, so adding a ReadingState constant stops compilation
            // here until that constant is mapped.
            val deviceStage = when (state) {
                ReadingState.CONFIGURATION -> AddStatus.LOADING_CONFIG
                ReadingState.SCANNING -> AddStatus.SEARCHING
                ReadingState.CONNECTING -> AddStatus.CONNECTING
                ReadingState.READING -> AddStatus.READING
                ReadingState.IDENTIFYING -> AddStatus.VERIFYING
            }
            AppLogger.info("MgAutomaticOnboarding", "attempt=" + viewModel.attemptId + " stage=" + deviceStage)
            // update reapplies the lambda if the state changed concurrently, so the copy is built
            // from the latest value and other fields are kept.
            viewModel.state.update { current: AddDeviceUiState ->
                current.copy(deviceState = current.deviceState.copy(status = deviceStage))
            }
            Unit
        }
    }
}
