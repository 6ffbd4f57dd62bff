/*
 * Names the first commit's recorder pieces read on types written elsewhere: the OPUS decoder is
 * released where FinishRecordingCoroutine "unlocks" it, a local file item's path, a device file item's name, a sentence's recognised text.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import androidx.compose.foundation.text.selection.x0
import com.renvavik.maiot_android.utils.OtgFileItem

/** The take's decoder is released once the decode loop has ended. */
fun x0.unlock() = k()

val OtgFileItem.absolutePath: String get() = file.absolutePath

val DeviceFileItem.fileName: String get() = name

val SentenceItem.text: String get() = textOnline

/** The recorders connected now (RecorderDeviceCountCoroutine counts them): the one named, if any. */
val RecorderUiState.connectedDeviceNames: List<String> get() = listOfNotNull(connectedDeviceName.takeIf { connectionState == 2 && it.isNotEmpty() })

/** The events the recorder Bluetooth page's view model emits, under the name StateCollectCoroutine uses. */
object RecorderBluetoothEvent {
    fun NavigateToSmartRecorder(cardId: String) = com.renvavik.maiot_android.ui.viewmodel.products.recorder.NavigateToSmartRecorder(cardId)
}

/** Another recogniser result arrived: the smart recorder's transcript changed. */
object TranscriptChanged
