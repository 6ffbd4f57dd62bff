package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel

/**
 * The recorder top bar's context-bound action (kind 2): asks, through the page's confirm dialog,
 * before the current device folder is cleared; the view model's clearAll runs only on confirm.
 */
class ContextActions(
    private val context: Context,
    private val viewModel: BaseRecorderViewModel,
    private val dialogState: MutableState<ConfirmDialogConfig?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        dialogState.value = ConfirmDialogConfig(
            title = context.getString(R.string.common_tip),
            message = context.getString(R.string.ble_recorder_clear_dir_confirm),
            onConfirm = { viewModel.clearAll() },
        )
    }
}
