/*
 * Collects DeviceManager.recorders for as long as the coroutine runs. It passes onRecordChanged
 * the recorder whose id matches, or null when none does.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.DeviceManager
import app.model.id
import kotlinx.coroutines.CoroutineScope

// 监听录音记录变化，跟踪当前这条
class ObserveRecordRoutine(private val viewModel: RecorderBluetoothViewModel, private val id: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        DeviceManager.recorders.collect { list ->
            val target = list.firstOrNull { it.id == id }
            viewModel.onRecordChanged(target)
        }
    }
}
