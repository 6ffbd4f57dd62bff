/*
 * Maps each value emitted on the recorder's message flow to a one-off UI effect: HUD messages,
 * navigation, scrolling or a microphone-permission callback. Values are handled one at a time, so
 * a branch that suspends holds back the handling of the next emission.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.CallbackHolder
import com.renvavik.maiot_android.ui.components.StatusHolder
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.IdleState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.PermissionErrorEvent
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordingState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SavedState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ShowLoadingState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ShowToastEvent2
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.StoppedState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.UiState
import kotlinx.coroutines.flow.FlowCollector

internal class RecorderEventCollector(
    private val context: android.content.Context,
    private val hudState: StatusHolder,
    private val onNavigateBack: () -> Unit,
    private val scrollState: androidx.compose.foundation.ScrollState,
    private val onNavigateToUpgrade: () -> Unit,
    private val microphonePermissionGate: CallbackHolder,
    private val viewModel: SmartRecorderViewModel
) : FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        when (value) {
            is ShowToastEvent2 -> {
                // The message is turned into a string with the collector's context; isError picks
                // error or success styling.
                val msg = value.message.resolve(context)
                if (value.isError) hudState.showError(msg) else hudState.showSuccess(msg)
            }
            is ShowLoadingState -> {
                hudState.showLoading(context.getString(R.string.common_saving))
            }
            is SavedState -> {
                // Hides whatever the HUD is showing, including the saving loader.
                hudState.setVisible(false)
            }
            is RecordingState -> {
                onNavigateBack()
            }
            is StoppedState -> {
                // Suspends until the scroll animation to the bottom ends.
                scrollState.animateScrollTo(scrollState.maxValue)
            }
            is IdleState -> {
                onNavigateToUpgrade()
            }
            // Matched by equality rather than by type, so it is a single object. The view-model
            // action goes to the gate's callback and is not run here.
            PermissionErrorEvent -> {
                microphonePermissionGate.callback(ErrorAction(viewModel, 10))
            }
        }
    }
}
