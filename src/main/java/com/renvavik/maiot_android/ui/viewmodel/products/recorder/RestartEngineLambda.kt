/*
 * After a 300 ms pause, pre-warms the offline "zh" speech engine and logs a prompt to start
 * transcription again.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.speech.SpeechEngineProvider

internal class RestartEngineLambda(
    private val viewModel: BaseRecorderViewModel
) {
    suspend operator fun invoke() {
        kotlinx.coroutines.delay(300)
        SpeechEngineProvider.preWarm(viewModel.appContext, "zh", isMember = true)
        viewModel.appendLog("引擎预热已重启，请再次点击开始转写")
    }
}
