/*
 * Reloads the recordings for one machine code and puts only the matching ones into the view
 * model's state.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.RecordingManager
import kotlinx.coroutines.flow.update

internal class FilterRecordsByCodeLambda(
    private val mCode: String,
    private val viewModel: BaseRecorderViewModel
) {
    suspend operator fun invoke() {
        RecordingManager.loadRecordings(mCode)
        val all = RecordingManager.recordingsStateFlow.value
        // The shared flow's value is filtered again so other machine codes never reach the state;
        // its audio paths are deduplicated as a set.
        val filtered = all.filter { it.machineCode == mCode }
        viewModel.mutableState.update { state ->
            state.copy(records = filtered, existingFileNames = filtered.mapNotNull { it.audioPath }.toSet())
        }
    }
}
