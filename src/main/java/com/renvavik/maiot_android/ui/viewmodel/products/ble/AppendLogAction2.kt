/*
 * Adds one timestamped line to the view model's log list, keeping only the newest 200 lines.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import kotlinx.coroutines.flow.update

/**
 * Runs once per execute() call; time is used as given, with no formatting.
 */
class AppendLogAction2(
    private val viewModel: MgspSppViewModel,
    private val time: String,
    private val msg: String
) {
    fun execute() {
        // The copy and trim happen inside update, so a log added at the same moment elsewhere is
        // not lost.
        viewModel.mutableUiState.update {
            val logs = it.logs.toMutableList()
            logs.add("[$time] $msg")
            // The list is trimmed from the front: with 200 lines, adding a 201st drops the oldest,
            // leaving 200.
            if (logs.size > 200) logs.removeAt(0)
            it.copy(logs = logs)
        }
    }
}
