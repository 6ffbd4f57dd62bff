// PressGestureScope under its obfuscated name; b(continuation) = tryAwaitRelease() called with an explicit continuation.
package androidx.compose.foundation.gestures

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

typealias r1_2 = PressGestureScope

fun PressGestureScope.b(continuation: Continuation<Boolean>): Any? =
    this::tryAwaitRelease.startCoroutineUninterceptedOrReturn(continuation)
