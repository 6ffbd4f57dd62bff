/*
 * Opens one of three confirmation dialogs for SD-card and record operations by writing a
 * ConfirmDialogConfig into shared dialog state. The chosen view-model action runs only when the
 * dialog's onConfirm callback is invoked, not when this function runs.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel

public class RecorderConfirmAction(

    private val `$kind`: Int,

    private val `$context`: Context,

    private val `$viewModel`: BaseRecorderViewModel,

    private val `$dialogState`: MutableState<ConfirmDialogConfig?>) : Function0<Unit> {
  /** The form the compact top bar builds it in (as ContextActions). */
  constructor(context: Context, viewModel: BaseRecorderViewModel, dialogState: MutableState<ConfirmDialogConfig?>, kind: Int) : this(kind, context, viewModel, dialogState)

  public override fun invoke() {
    // Kind 0 formats the SD card and kind 1 clears its directory. Any other value, including
    // negatives, falls through to the deleteElRecord dialog.
    when(`$kind`) {0 ->     `$dialogState`.value = ConfirmDialogConfig(title = `$context`.getString(R.string.common_warning), message = `$context`.getString(R.string.ble_recorder_format_confirm), onConfirm = { `$viewModel`.formatSdCard() })
      1 ->     `$dialogState`.value = ConfirmDialogConfig(title = `$context`.getString(R.string.common_tip), message = `$context`.getString(R.string.ble_recorder_clear_dir_confirm), onConfirm = { `$viewModel`.deleteSdCardDir() })
      else ->     `$dialogState`.value = ConfirmDialogConfig(title = `$context`.getString(R.string.common_warning), message = `$context`.getString(R.string.ble_recorder_factory_reset_confirm), onConfirm = { `$viewModel`.deleteElRecord() })
    }
  }
}
