/*
 * Restarts the detail observation whenever detailId changes. It cancels the previous job first so
 * only one observation runs at a time.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import kotlinx.coroutines.launch

@Composable
internal fun LoadRecorderDetailEffect(viewModel: RecordDetailViewModel, detailId: String) {
    LaunchedEffect(detailId) {
        viewModel.job?.cancel()
        // The job is launched in viewModelScope rather than the effect's scope, so it keeps
        // running after this composable leaves.
        viewModel.job = viewModel.viewModelScope.launch { viewModel.observeRecordingDetailSuspend(detailId) }
    }
}
