/*
 * Runs after sheetState.b() returns: clears the current file action target, then shows filePath as
 * a message unless it is empty.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun FileSheetHideEffect(
    sheetState: SheetState,
    fileActionTarget: MutableState<Any?>,
    filePath: String,
    viewModel: RecorderListener,
) {
    sheetState.hide()
    fileActionTarget.value = null
    if (filePath.isNotEmpty()) {
        viewModel.showMessage(filePath)
    }
}
