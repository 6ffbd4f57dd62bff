/*
 * Collects RecordingManager's recordings state flow with a collector built for this view model,
 * and suspends for as long as that collection runs.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import androidx.compose.foundation.text.input.internal.c_2
import com.renvavik.maiot_android.data.manager.RecordingManager
import kotlinx.coroutines.CoroutineScope

// 负责收集 RecordingManager 的状态
class CollectRecorderStateCoroutine(
    private val viewModel: RecorderBluetoothViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        RecordingManager.recordingsStateFlow.collect(c_2(3, viewModel))
    }
}
