/*
 * Attaches a gesture handler to a Compose pointer input scope so that presses drive sentence
 * seeking on the controller. Kind 0 pairs a ForwardPressHandler with SentenceSeekLambda kind 1.
 * Any other kind pairs a BackwardPressHandler with SentenceSeekLambda kind 2. Both pairings share
 * the same stateHolder. The handler is attached only when the forward flag is true; otherwise
 * invoke returns at once.
 */
package com.renvavik.maiot_android.ui.components.audio;

import androidx.compose.foundation.gestures.b4_2;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import d8.p_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class AudioPointerHandler implements PointerInputEventHandler {
    public final int kind;
    public final MachineCodeAudioPlayer controller;
    public final boolean forward;
    public final MutableState stateHolder;

    public AudioPointerHandler(boolean forward, MutableState stateHolder, MachineCodeAudioPlayer controller, int kind) {
        this.kind = kind;
        this.forward = forward;
        this.stateHolder = stateHolder;
        this.controller = controller;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        switch (this.kind) {
            case 0:
                if (this.forward) {
                    Object result = b4_2.d(pointerInputScope, null, new ForwardPressHandler(this.stateHolder, null), new SentenceSeekLambda(this.controller, 1), continuation, 3);
                    // A suspended result from b4_2.d is handed straight back so the coroutine can
                    // be resumed later; a completed result falls through to the common return.
                    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return result;
                    }
                }
                break;
            default:
                if (this.forward) {
                    Object result2 = b4_2.d(pointerInputScope, null, new BackwardPressHandler(this.stateHolder, null), new SentenceSeekLambda(this.controller, 2), continuation, 3);
                    if (result2 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return result2;
                    }
                }
                break;
        }
        return p_2.a;
    }
}
