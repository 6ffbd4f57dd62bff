/*
 * Collects the view model's message flow with a RecorderEventCollector built from the screen's
 * callbacks and state. It suspends while the flow keeps emitting and returns only when the flow
 * completes, throws or collection is cancelled.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.ui.components.CallbackHolder
import com.renvavik.maiot_android.ui.components.StatusHolder
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderViewModel

internal suspend fun loadRecorderEvents(
    viewModel: SmartRecorderViewModel,
    context: android.content.Context,
    hudState: StatusHolder,
    onNavigateBack: () -> Unit,
    scrollState: androidx.compose.foundation.ScrollState,
    onNavigateToUpgrade: () -> Unit,
    microphonePermissionGate: CallbackHolder
) {
    viewModel.messageFlow.collect(
        RecorderEventCollector(
            context,
            hudState,
            onNavigateBack,
            scrollState,
            onNavigateToUpgrade,
            microphonePermissionGate,
            viewModel
        )
    )
}
