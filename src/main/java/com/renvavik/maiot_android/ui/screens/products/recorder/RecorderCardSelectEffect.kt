/*
 * Starts background collection for the recorder card that has just been selected. invoke compares
 * cardId with the view model's pendingAddress. Only when they differ does it store the new address
 * and launch ObserveRecordRoutine and CollectRecorderStateCoroutine on the IO dispatcher.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.CollectRecorderStateCoroutine
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ObserveRecordRoutine
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private val cardJobs = WeakHashMap<RecorderBluetoothViewModel, MutableList<Job>>()

class RecorderCardSelectEffect(
    private val viewModel: RecorderBluetoothViewModel,
    private val cardId: String
) {
    suspend fun invoke() {
        // When invoke runs again with the same cardId, nothing is launched, so the same address
        // does not get a second pair of coroutines.
        if (viewModel.pendingAddress != cardId) {
            viewModel.pendingAddress = cardId
            // These run in viewModelScope, so they keep running after this effect ends and are
            // cancelled when another card is selected or the view model is cleared.
            val jobs = cardJobs.getOrPut(viewModel) { mutableListOf() }
            jobs.forEach { it.cancel() }
            jobs.clear()
            jobs += viewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = ObserveRecordRoutine(viewModel, cardId)
            )
            jobs += viewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = CollectRecorderStateCoroutine(viewModel)
            )
        }
    }
}
