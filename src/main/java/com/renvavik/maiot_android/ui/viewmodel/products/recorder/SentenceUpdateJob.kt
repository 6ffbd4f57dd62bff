/*
 * Applies one transcription result to the view model: a final sentence fills its slot and rebuilds
 * the full text, while a partial one only replaces the live preview.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.flow.update

class SentenceUpdateJob(
    private val isFinal: Boolean,
    private val vm: BleRecorderViewModel,
    private val index: Int,
    private val text: String
) {
    suspend fun run() {
        if (isFinal) {
            // Pads with empty slots so index is valid, e.g. size 2 and index 4 adds three; empty
            // slots are skipped when joining.
            while (vm.scannedItems.size <= index) vm.scannedItems.add("")
            vm.scannedItems[index] = text
            val aggregated = vm.scannedItems.filter { it.isNotEmpty() }.joinToString("")
            vm.uiState2.update { it.copy(transcribeText = aggregated, transcribePartialText = "") }
            vm.publishState()
        } else {
            vm.uiState2.update { it.copy(transcribePartialText = text) }
            vm.publishState()
        }
    }
}
