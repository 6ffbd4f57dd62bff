/*
 * Turns one-off events from the record detail view model into HUD messages and navigation. The
 * effect collects the view model's event flow for as long as this composable stays composed, and
 * collection restarts if the flow or the context changes.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.StatusHolder
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel

@Composable
internal fun CollectRecorderEvents(
    viewModel: RecordDetailViewModel,
    context: Context,
    hudState: StatusHolder,
    onNavigateBack: () -> Unit,
    onNavigateToUpgrade: () -> Unit,
) {
    LaunchedEffect(viewModel.eventFlow, context) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is RecordDetailViewModel.UiEvent.SyncSuccess -> {
                    hudState.showSuccess(event.message)
                    onNavigateBack()
                }

                is RecordDetailViewModel.UiEvent.Success -> {
                    // An empty message falls back to the shared operation-success string.
                    hudState.showSuccess(
                        if (event.message.isNotEmpty()) event.message
                        else context.getString(R.string.common_operation_success)
                    )
                }

                is RecordDetailViewModel.UiEvent.Error -> hudState.showError(event.message)
                is RecordDetailViewModel.UiEvent.Loading -> {
                    val text = event.message
                    // An empty loading message works as a hide signal rather than showing a blank
                    // spinner.
                    if (text.isEmpty()) hudState.setVisible(false) else hudState.showLoading(text)
                }

                is RecordDetailViewModel.UiEvent.QuotaExceeded -> {
                    // The error is raised on the HUD first, then the upgrade screen is opened.
                    hudState.showError(context.getString(R.string.common_quota_exceeded))
                    onNavigateToUpgrade()
                }
            }
        }
    }
}
