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
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The launch form ViewModelActions uses (view model, no continuation yet). */
    constructor(viewModel: SmartRecorderViewModel, @Suppress("UNUSED_PARAMETER") c: kotlin.coroutines.Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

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
