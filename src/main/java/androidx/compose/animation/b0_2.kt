/*
 * The app's event collectors, one class picked by kind (R8-merged FlowCollector lambdas). Kind 2:
 * the recorder page's one-off events (RecorderBluetoothViewModel.eventFlowReadOnly): a message is
 * shown on the page's HUD; a String is a route handed to the navigation callback.
 */
package androidx.compose.animation

import android.content.Context
import com.renvavik.maiot_android.ui.components.StatusHolder
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.UiMessage
import kotlinx.coroutines.flow.FlowCollector

class b0_2(private val hudState: StatusHolder, private val context: Context, private val onNavigate: (String) -> Unit, private val kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            is UiMessage -> hudState.showError(value.toText(context))
            is String -> onNavigate(value)
        }
    }
}
