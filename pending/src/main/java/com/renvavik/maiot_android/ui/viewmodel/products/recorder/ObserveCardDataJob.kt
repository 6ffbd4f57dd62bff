// ObserveCardDataJob.kt waits whole with p0_2 kind 6, the collector it builds: that kind writes the card's recordings (RecordingEntity, filtered by machine code) into BleRecorderUiState.recordings, which the running BLE page holds as its local files (OtgFileItem), and RecordingManager has no capacityStateFlow.
/*
 * Collects RecordingManager's capacity flow and hands each value to a collector built from the
 * view model and the card id.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import androidx.compose.foundation.text.selection.p0_2
import com.renvavik.maiot_android.data.manager.RecordingManager

internal class ObserveCardDataJob(private val viewModel: BleRecorderViewModel, private val cardId: String) {
    suspend fun run() {
        RecordingManager.capacityStateFlow.collect(p0_2(6, viewModel, cardId))
    }
}
