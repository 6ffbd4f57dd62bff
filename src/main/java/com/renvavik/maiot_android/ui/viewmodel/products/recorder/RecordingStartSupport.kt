/*
 * Helpers BaseRecorderViewModel starts: transcribing a local recording (the detail id goes to the
 * caller's result callback) and the recorder-state collection it keeps for its lifetime.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import androidx.compose.runtime.snapshots.o_2
import com.renvavik.maiot_android.utils.OtgFileItem
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun BaseRecorderViewModel.startRecordingWithContext(code: String, item: OtgFileItem, listener: RecorderListener, result: o_2) =
    coroutineScope { StartRecordingWithContextLambda(code, item, this@startRecordingWithContext) { id -> result(id) }.invoke(this) }

/** The OTG drive attached to the phone, as the recorder pages watch it; null when none. */
object AudioManager {
    val attachedDrive = MutableStateFlow<OtgFileItem?>(null)

    suspend fun collectRecordingState(listener: RecorderListener) {
        attachedDrive.collect { drive -> if (drive != null) listener.onStateChanged(drive) }
    }
}
