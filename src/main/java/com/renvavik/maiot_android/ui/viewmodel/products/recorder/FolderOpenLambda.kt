/*
 * Passes the selected folder item to the view model's onItemRemoved inside a coroutine.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

// These pieces run on the RCSP view model; RecorderViewModel2.kt is the first commit's other form of it
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel as RecorderViewModel2

/**
 * 在协程中处理选中的文件夹项
 */
class FolderOpenLambda(
    private val viewModel: RecorderViewModel2,
    private val folderItem: DeviceFileItem
) {
    suspend operator fun invoke() {
        viewModel.onItemRemoved(folderItem)
    }
}
