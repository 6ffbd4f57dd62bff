package androidx.compose.foundation.text.input.internal

import app.entity.RecordingEntity
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * The app's merged flow collectors under their obfuscated name; [kind] picks the job. Kind 3 puts
 * RecordingManager's list into the recorder page's state, keeping the selected card's machine code.
 */
class c_2(private val kind: Int, private val target: Any) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            3 -> {
                val viewModel = target as RecorderBluetoothViewModel
                val code = viewModel.stateFlow.value.card?.machineCode
                viewModel._stateFlow.update { it.copy(recordings = (value as List<RecordingEntity>).filter { r -> r.machineCode == code }) }
            }
        }
    }
}
