/*
 * Adapts one BaseRecorderViewModel to a single-argument function whose fixed kind selects which
 * view-model call receives the argument, so several UI callbacks can share this class. The
 * argument is cast to the type that call expects, and a mismatch throws ClassCastException.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.app.Activity
import androidx.activity.result.ActivityResult
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem

class RecorderCallbacks(
    private val viewModel: BaseRecorderViewModel,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val result = p1 as ActivityResult
            // Only Activity.RESULT_OK counts as true; a cancelled result passes false.
            viewModel.onSpeakingChanged(result.resultCode == Activity.RESULT_OK)
            Unit
        }

        1 -> {
            viewModel.onProgress(p1 as Int)
            Unit
        }

        2 -> {
            viewModel.showDetail(p1 as BleRecorderFileInfo)
            Unit
        }

        // Ignores p1 and returns this call's result instead of Unit.
        3 -> androidx.compose.foundation.lazy.layout.w_2(12, viewModel)
        4 -> {
            viewModel.onItemRemoved(p1 as DeviceFileItem)
            Unit
        }

        5 -> {
            viewModel.onItemOpened(p1 as DeviceFileItem)
            Unit
        }

        else -> {
            viewModel.showDetail(p1 as BleRecorderFileInfo)
            Unit
        }
    }
}
