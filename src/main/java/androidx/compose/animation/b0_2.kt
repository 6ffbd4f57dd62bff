/*
 * The app's event collectors, one class picked by kind (R8-merged FlowCollector lambdas). Kind 2:
 * the recorder page's one-off events (RecorderBluetoothViewModel.eventFlowReadOnly): a message is
 * shown on the page's HUD (a LevelMessageEvent at its level); a String or NavigateToSmartRecorder's
 * card id goes to the navigation callback.
 */
package androidx.compose.animation

import android.content.Context
import com.renvavik.maiot_android.ui.components.StatusHolder
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.UiMessage
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.UiEvent
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.NavigateToSmartRecorder
import com.renvavik.maiot_android.ui.components.MessageLevel
import kotlinx.coroutines.flow.FlowCollector

class b0_2(private val hudState: StatusHolder, private val context: Context, private val onNavigate: (String) -> Unit, private val kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            is UiMessage -> hudState.showError(value.toText(context))
            is String -> onNavigate(value)
            is UiEvent.LevelMessageEvent -> if (value.level == MessageLevel.ERROR) hudState.showError(value.data.toText(context)) else hudState.showSuccess(value.data.toText(context))
            is NavigateToSmartRecorder -> onNavigate(value.cardId)
        }
    }
}
