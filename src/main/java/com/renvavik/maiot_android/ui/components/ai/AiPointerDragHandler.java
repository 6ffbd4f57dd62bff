/*
 * Installs one of two pointer-input handlers, chosen by variant, on the given y_2 scope and
 * suspends through the supplied continuation. Variant 0 builds a SwipeOffsetUpdater and hands it
 * to k1_2.e inside a d4_2. Other variants pass two c1_2 values built from an OtgFileItem, the
 * state and a RecorderListener to b4_2.d. Both branches return the coroutine suspended marker when
 * the call suspends, and d8.p_2.a otherwise.
 */
package com.renvavik.maiot_android.ui.components.ai;

import androidx.compose.foundation.gestures.b4_2;
import androidx.compose.foundation.gestures.TransformGestureDetectorKt;
import androidx.compose.runtime.c1_2;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener;
import com.renvavik.maiot_android.utils.OtgFileItem;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class AiPointerDragHandler implements PointerInputEventHandler {
    public final int variant;
    public final Object primary;
    public final MutableState state;
    public final Object secondary;

    public AiPointerDragHandler(Object primary, MutableState state, Object secondary, int variant) {
        this.variant = variant;
        this.primary = primary;
        this.state = state;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        switch (this.variant) {
            case 0:
                // The stored values map in order to scale, offsetX and offsetY, so primary, state
                // and secondary must all be m1_2 here.
                SwipeOffsetUpdater swipeOffsetUpdater = new SwipeOffsetUpdater((MutableFloatState) this.primary, (MutableFloatState) this.state, (MutableFloatState) this.secondary);
                Object transformResult = TransformGestureDetectorKt.detectTransformGestures(scope, false, swipeOffsetUpdater, continuation);
                return transformResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? transformResult : d8.p_2.a;
            default:
                OtgFileItem item = (OtgFileItem) this.primary;
                Object gestureResult = b4_2.d(scope, new c1_2(2, item, this.state), null, new c1_2(3, (RecorderListener) this.secondary, item), continuation, 5);
                // The test is written the other way round from variant 0 but gives the same
                // result.
                return gestureResult != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? d8.p_2.a : gestureResult;
        }
    }
}
