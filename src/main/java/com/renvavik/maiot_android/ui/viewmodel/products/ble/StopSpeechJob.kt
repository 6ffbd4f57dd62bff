/*
 * Stops the recognizer and always clears stopping, even if stop throws, so stopTranscription can
 * run again.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.stop

suspend fun BleTestViewModel.StopSpeechJob() {
    try {
        speechRecognizer?.stop()
    } finally {
        stopping = false
    }
}
