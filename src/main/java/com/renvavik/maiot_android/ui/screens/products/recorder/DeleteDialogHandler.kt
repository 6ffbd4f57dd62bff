/*
 * Turns a delete request into a confirmation dialog config stored in dialogState, with mode
 * deciding what value carries and which action confirming runs. Modes 0, 1 and 3 take a String and
 * use RecorderTextAction with modes 0, 1 and 2. Mode 2 takes a BleRecorderFileInfo, and any other
 * mode takes a DeviceFileItem. Both of these use RecorderItemAction. No deletion happens here: the
 * action is only kept as onConfirm, and each call replaces whatever config dialogState already
 * held.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem

internal class DeleteDialogHandler(
    private val context: Context,
    private val viewModel: BaseRecorderViewModel,
    private val dialogState: MutableState<ConfirmDialogConfig?>,
    private val mode: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (mode) {
            // Every branch casts value with as, so a null or a value of the wrong type throws
            // instead of opening a dialog.
            0 -> {
                val detailId = value as String
                val title = context.getString(R.string.common_tip)
                val message = context.getString(R.string.record_detail_delete_confirm)
                val cancel = context.getString(R.string.common_cancel)
                val confirm = context.getString(R.string.common_delete)
                // Modes 0, 1 and 3 build the same texts and differ only in the RecorderTextAction
                // mode they pass.
                val onConfirm = RecorderTextAction(viewModel, detailId, 0)
                dialogState.value =
                    ConfirmDialogConfig(
                        title = title,
                        message = message,
                        cancelText = cancel,
                        confirmText = confirm,
                        onConfirm = onConfirm,
                    )
            }
            1 -> {
                val filePath = value as String
                val title = context.getString(R.string.common_tip)
                val message = context.getString(R.string.record_detail_delete_confirm)
                val cancel = context.getString(R.string.common_cancel)
                val confirm = context.getString(R.string.common_delete)
                // The same resource message is used as in mode 0; only the action mode differs.
                val onConfirm = RecorderTextAction(viewModel, filePath, 1)
                dialogState.value =
                    ConfirmDialogConfig(
                        title = title,
                        message = message,
                        cancelText = cancel,
                        confirmText = confirm,
                        onConfirm = onConfirm,
                    )
            }
            2 -> {
                val fileInfo = value as BleRecorderFileInfo
                val displayName = fileInfo.fileName
                val legacyFileInfo = fileInfo
                // The BLE file info is wrapped as a non-folder DeviceFileItem, so confirming goes
                // through the same RecorderItemAction type as the final branch.
                val deviceItem = DeviceFileItem(
                    name = displayName,
                    isFolder = false,
                    legacyFileInfo = legacyFileInfo,
                )
                val title = context.getString(R.string.common_tip)
                // Unlike the String modes, this message is built inline around the file name
                // rather than read from resources.
                val message = "确定要永久删除设备内存中的文件 \"$displayName\" 吗？"
                val cancel = context.getString(R.string.common_cancel)
                val confirm = context.getString(R.string.common_delete)
                // RecorderItemAction gets mode 1 here, while the DeviceFileItem branch below
                // passes mode 0.
                val onConfirm = RecorderItemAction(viewModel, deviceItem, 1)
                dialogState.value =
                    ConfirmDialogConfig(
                        title = title,
                        message = message,
                        cancelText = cancel,
                        confirmText = confirm,
                        onConfirm = onConfirm,
                    )
            }
            3 -> {
                val filePath = value as String
                val title = context.getString(R.string.common_tip)
                val message = context.getString(R.string.record_detail_delete_confirm)
                val cancel = context.getString(R.string.common_cancel)
                val confirm = context.getString(R.string.common_delete)
                // This branch uses action mode 2 for a file path.
                val onConfirm = RecorderTextAction(viewModel, filePath, 2)
                dialogState.value =
                    ConfirmDialogConfig(
                        title = title,
                        message = message,
                        cancelText = cancel,
                        confirmText = confirm,
                        onConfirm = onConfirm,
                    )
            }
            else -> {
                // Any mode other than 0 to 3 lands here, so value must already be a
                // DeviceFileItem.
                val deviceItem = value as DeviceFileItem
                val title = context.getString(R.string.common_tip)
                val message = "确定要永久删除设备内存中的文件 \"${deviceItem.name}\" 吗？"
                val cancel = context.getString(R.string.common_cancel)
                val confirm = context.getString(R.string.common_delete)
                // The message names deviceItem.name, and confirming runs RecorderItemAction with
                // mode 0.
                val onConfirm = RecorderItemAction(viewModel, deviceItem, 0)
                dialogState.value =
                    ConfirmDialogConfig(
                        title = title,
                        message = message,
                        cancelText = cancel,
                        confirmText = confirm,
                        onConfirm = onConfirm,
                    )
            }
        }
    }
}
