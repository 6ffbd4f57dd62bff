/*
 * Takes frames from the decoder channel, passes each through bufferPool.f, and writes any non-null
 * result to audioWriter until the channel closes.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import kotlinx.coroutines.CoroutineScope
import audio.write
import com.renvavik.maiot_android.utils.AppLogger

import kotlinx.coroutines.channels.consumeEach

suspend fun BleTestViewModel.DecodeLoopJob() {
    val decInput = decoder ?: return
    decInput.consumeEach { frame ->
        try {
            val pcmData = bufferPool.f(frame)
            if (pcmData != null) {
                audioWriter?.write(pcmData, pcmData.size)
            }
        } catch (e: Exception) {
            AppLogger.errorWithCause("BleTestViewModel", "解码失败", e)
        }
    }
}

/** The decode loop as the coroutine body DeviceActionLambda kind 4 launches (its compiled form's constructor call). */
@Suppress("UNUSED_PARAMETER")
fun DecodeLoopJob(viewModel: BleTestViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = { viewModel.DecodeLoopJob() }
