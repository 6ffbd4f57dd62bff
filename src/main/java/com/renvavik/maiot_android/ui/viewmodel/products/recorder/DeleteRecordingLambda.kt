/*
 * Asks RecordingManager.runIfInitialized with the detail id. On false it shows a failure message
 * flagged true. Otherwise it shows a success message flagged false and then emits RetryEvent.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.runIfInitialized
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RetryEvent.INSTANCE as RetryEvent

/**
 * 移除选中项数据
 */
class DeleteRecordingLambda(
    private val viewModel: RecordDetailViewModel,
    private val detailId: String
) {
    suspend operator fun invoke() {
        if (!RecordingManager.runIfInitialized(detailId)) {
            viewModel.showMessage(ResourceMsg(R.string.recorder_delete_failed), true)
        } else {
            viewModel.showMessage(ResourceMsg(R.string.common_delete_success), false)
            viewModel.events.emit(RetryEvent)
        }
    }
}
