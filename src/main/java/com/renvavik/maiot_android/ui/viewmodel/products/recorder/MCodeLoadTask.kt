/*
 * Loads the recordings saved under a card's machine code into RecordingManager's list, which the
 * recorder page shows; started by CardDataLoader when the card becomes the current one.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.RecordingManager

class MCodeLoadTask(private val machineCode: String, private val viewModel: RecorderViewModel) {
    suspend fun run() {
        if (!RecordingManager.isInitialized) RecordingManager.initialize(viewModel.appContext)
        RecordingManager.loadRecordings(machineCode)
    }
}
