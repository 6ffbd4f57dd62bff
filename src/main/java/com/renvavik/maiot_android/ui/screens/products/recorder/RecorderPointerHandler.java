/*
 * Pointer-input handler for one DeviceFileItem that hands gesture detection to b4_2.d, passing a
 * c1_2 built from the tag 4, onTap and the item. It returns the coroutine-suspended marker
 * unchanged when b4_2.d yields it. Otherwise it returns d8.p_2.a once b4_2.d completes without
 * suspending.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.foundation.gestures.b4_2;
import androidx.compose.runtime.c1_2;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

public final class RecorderPointerHandler implements PointerInputEventHandler {
    public final Function1 onTap;

    public final DeviceFileItem viewModel;

    public RecorderPointerHandler(Function1 onTap, DeviceFileItem viewModel) {
        this.onTap = onTap;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(PointerInputScope pressE, Continuation continuation) {
        DeviceFileItem viewModel = this.viewModel;
        Function1 onTap = this.onTap;
        Object obj = b4_2.d(
                pressE,
                new c1_2(4, onTap, viewModel),
                null,
                null,
                continuation,
                13
        );
        // Returning the marker, per the Continuation contract, tells the caller to wait for
        // resumption instead of treating the call as finished. Replacing it with d8.p_2.a would
        // end the handler early.
        if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return obj;
        }
        return d8.p_2.a;
    }
}
