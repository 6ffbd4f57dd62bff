/*
 * After a 300 ms pause, clears both initialization flags in the UI state and then starts speech
 * engine initialization again.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class EngineReinitTask(
    private val viewModel: SmartRecorderViewModel,
) {
    suspend fun run() {
        delay(300L)
        AppLogger.d("SmartRecorderViewModel", "All models ready, reinitializing speech engine")
        // The flags are reset first, so the state already reads uninitialized when
        // initializeEngine runs.
        this.viewModel.uiState.update {
            it.copy(
                isInitialized = false,
                isInitializing = false,
            )
        }
        SmartRecorderViewModel.initializeEngine(this.viewModel)
    }
}
