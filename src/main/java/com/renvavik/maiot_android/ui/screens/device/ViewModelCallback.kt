/*
 * Callable object that starts the add-device search; kind decides whether the current stage is
 * checked first.
 */
package com.renvavik.maiot_android.ui.screens.device

import com.renvavik.maiot_android.ui.viewmodel.device.AddDeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.AddStatus

/** kind 为 0 或 1 时直接开始搜索，其余情况仅在 IDLE 阶段开始搜索 */
class ViewModelCallback(private val viewModel: AddDeviceViewModel, private val kind: Int) : (() -> Unit) {
    override fun invoke() {
        when (kind) {
            0, 1 -> viewModel.startSearch()
            else -> {
                // The stage is read when invoke runs, not when the callback is built, so a search
                // that has started in the meantime is not started again.
                val stage = viewModel.state.value.deviceState.status
                if (stage == AddStatus.IDLE) {
                    viewModel.startSearch()
                }
            }
        }
    }
}
