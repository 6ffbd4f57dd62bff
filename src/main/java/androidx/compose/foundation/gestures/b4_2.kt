// TapGestureDetectorKt: d = PointerInputScope.detectTapGestures $default form, called with an explicit continuation; R8 dropped the always-null onDoubleTap (mask bit 1 still marks it).
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

@Suppress("UNCHECKED_CAST")
object b4_2 {
    @JvmStatic
    fun d(
        scope: PointerInputScope, onLongPress: Function1<*, *>?, onPress: Function3<*, *, *, *>?, onTap: Function1<*, *>?,
        continuation: Continuation<*>, mask: Int,
    ): Any? {
        val longPress = if (mask and 2 != 0) null else fn<((Offset) -> Unit)?>(onLongPress)
        val tap = if (mask and 8 != 0) null else fn<((Offset) -> Unit)?>(onTap)
        val detect: suspend () -> Unit = if (mask and 4 != 0) {
            { scope.detectTapGestures(onLongPress = longPress, onTap = tap) }
        } else {
            val press: suspend PressGestureScope.(Offset) -> Unit = fn(onPress);
            { scope.detectTapGestures(onLongPress = longPress, onPress = press, onTap = tap) }
        }
        return detect.startCoroutineUninterceptedOrReturn(fn<Continuation<Unit>>(continuation))
    }

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    private fun <T> fn(value: Any?): T = value as T
}
