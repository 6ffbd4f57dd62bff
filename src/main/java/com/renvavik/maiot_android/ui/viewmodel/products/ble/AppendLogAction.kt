/*
 * Adds log lines to the view model's shared UI state flow.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import kotlinx.coroutines.flow.update

// Appends a timestamped line to the log, keeping at most 200 entries.
internal suspend fun BleFileTransferViewModel.appendLog(time: String, msg: String) {
    val line = "[$time] $msg"
    // update retries the lambda if another write lands first, so the list is rebuilt from the
    // current state.
    _uiState.update { s ->
        val newLogs = (s.logs).toMutableList().apply {
            add(line)
            // Only one line is added per call, so dropping the oldest turns 201 into 200.
            if (size > 200) removeAt(0)
        }
        s.copy(logs = newLogs)
    }
}
