/*
 * Suspends for as long as the calling coroutine stays active, collecting the view model's
 * read-only event flow. Each event goes to a b0_2 collector built with the HUD holder, context and
 * navigation callback.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import androidx.compose.animation.b0_2
import com.renvavik.maiot_android.ui.components.StatusHolder
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel

suspend fun navigateOnEventCollector(
    viewModel: RecorderBluetoothViewModel,
    hudState: StatusHolder,
    context: Context,
    onNavigate: (String) -> Unit
) = viewModel.eventFlowReadOnly.collect(b0_2(hudState, context, onNavigate, 2))
