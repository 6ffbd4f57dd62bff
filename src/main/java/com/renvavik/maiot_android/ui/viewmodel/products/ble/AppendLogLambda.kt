/*
 * Appends a timestamped line to the MgspViewModel state's log through an atomic update, keeping
 * only the newest 200 lines.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import kotlinx.coroutines.flow.update

internal fun MgspViewModel.appendLogLambda(time: String, msg: String) {
                _uiState.update { s ->
                    val updated = s.logs.toMutableList()
                    updated.add("[$time] $msg")
                    if (updated.size > 200) updated.removeAt(0)
                    s.copy(logs = updated)
                }
}

/** The coroutine body appendLog launches: the log line goes into the state on the main thread. */
internal fun AppendLogLambda(vm: MgspViewModel, time: String, msg: String): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { vm.appendLogLambda(time, msg) }
