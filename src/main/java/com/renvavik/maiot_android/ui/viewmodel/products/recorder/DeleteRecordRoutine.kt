/*
 * Calls RecordingManager.runIfInitialized with the record id and emits a level message on
 * eventFlow chosen by the Boolean it returns.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.runIfInitialized
import com.renvavik.maiot_android.ui.components.MessageLevel

class DeleteRecordRoutine(private val viewModel: RecorderBluetoothViewModel, private val detailId: String) {
    suspend fun invoke() {
        val success = RecordingManager.runIfInitialized(detailId)
        // A true result emits the delete-success string at SUCCESS level; false emits the
        // delete-failed string at ERROR level.
        if (success) {
            viewModel.eventFlow.emit(
                UiEvent.LevelMessageEvent(
                    data = ResourceMsg(R.string.recorder_delete_success), level =  MessageLevel.SUCCESS )
            )

        } else {
            viewModel.eventFlow.emit(
                UiEvent.LevelMessageEvent(
                    data = ResourceMsg(R.string.recorder_delete_failed), level = MessageLevel.ERROR)
            )
        }
    }
}
