/*
 * The app's tap/long-press callbacks on a files-tab row, one class picked by kind (the merged
 * Function1<Offset, Unit> lambdas that AiPointerDragHandler hands to detectTapGestures):
 * kind 2 (file, state) marks a long-pressed folder in the state; kind 3 (listener, file) opens a
 * tapped folder.
 */
package androidx.compose.runtime

import androidx.compose.ui.geometry.Offset
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener
import com.renvavik.maiot_android.utils.OtgFileItem

@Suppress("UNCHECKED_CAST")
class c1_2(private val kind: Int, private val a: Any?, private val b: Any?) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        when (kind) {
            2 -> (b as MutableState<Any?>).value = a as OtgFileItem
            4 -> (a as (Any?) -> Unit)(b)
            else -> (a as RecorderListener).select(b as OtgFileItem)
        }
    }
}
