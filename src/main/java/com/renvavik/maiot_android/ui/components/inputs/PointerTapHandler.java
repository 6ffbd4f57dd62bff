/*
 * Pointer input handler that starts b4_2.d on the given scope with a new h2_2 built from 10 and
 * the stored FocusRequester, then follows the Kotlin suspend-function convention for the result.
 */
package com.renvavik.maiot_android.ui.components.inputs;

import androidx.compose.foundation.gestures.b4_2;
import androidx.compose.runtime.h2_2;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class PointerTapHandler implements PointerInputEventHandler {
    public final FocusRequester focusRequester;

    public PointerTapHandler(FocusRequester focusRequester) {
        this.focusRequester = focusRequester;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        Object d = b4_2.d(pointerInputScope, null, null, new h2_2(10, this.focusRequester), continuation, 7);
        // When b4_2.d suspends, the suspended marker must go back unchanged so the caller is
        // resumed later; any other result is replaced by d8.p_2.a.
        if (d == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return d;
        }
        return d8.p_2.a;
    }
}
