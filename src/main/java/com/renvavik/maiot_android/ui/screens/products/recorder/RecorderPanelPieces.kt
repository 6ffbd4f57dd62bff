/*
 * The RCSP recorder page's pieces under the names ui.components.ComposeLambda gives them: the scan
 * button's step (RecorderActionLauncher through the permission gate), a path segment's label
 * (ProductRecorderMapper kind 1), the view model's actions (RecorderActions), the device player
 * panel that slides in while the device plays (the control page's PlayerControlsContent with the
 * same calls), and the detail and recordings pages in compiled form.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel

typealias ScanClickAction = RecorderActionLauncher
typealias SegmentLabel = ProductRecorderMapper
typealias RecorderAction = RecorderActions

fun RecorderPanelContent(viewModel: RecorderViewModel?, uiState: MutableState<*>): @Composable AnimatedVisibilityScope.() -> Unit = {
    val state = uiState.value as RecorderUiState
    PlayerControlsContent(
        state.devicePlayingFileName, state.devicePlayTotalTimeMs, state.devicePlayCurrentTimeMs, state.isDevicePlaying,
        { viewModel?.onRetry() }, { viewModel?.onSaved() }, { viewModel?.onFinish() }, { viewModel?.onProgress(it) }, { viewModel?.onClear() },
    )
}

object RecorderScreens {
    /** The record detail's header: its title, back, and delete. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun RecorderDetail(title: String?, onBack: (() -> Unit)?, onDelete: (() -> Unit)?, viewModel: RecordDetailViewModel?, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            Column {
                ScreenHeader(title.orEmpty(), { onBack?.invoke() }) {
                    TextButton(onClick = { onDelete?.invoke() }) { Text(stringResource(R.string.common_delete)) }
                }
            }
        }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }

    /** The recorder's recordings list (RecordingsContent): a tap runs onConnect, the row's action onNext. */
    @JvmStatic
    fun RecorderList(uiState: RecorderUiState?, listState: LazyListState?, onConnect: ((Any?) -> Unit)?, onNext: ((Any?) -> Unit)?, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            if (uiState != null) RecordingsContent(uiState, listState ?: rememberLazyListState(), { onConnect?.invoke(it) }, { onNext?.invoke(it) })
        }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
