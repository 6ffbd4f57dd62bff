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
