/*
 * Pointer-input handler that runs b4_2.d on the incoming y_2 with a RecorderGestureCallback built
 * from its six captured values. This is the same pattern RecorderPointerHandler uses with a c1_2.
 * Each time b4_2.d calls that callback, handlePermissionRequest runs. The suspended marker from
 * b4_2.d is returned unchanged so the caller's coroutine waits; otherwise d8.p_2.a is returned.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState;
import com.renvavik.maiot_android.utils.OtgFileItem;

import androidx.compose.foundation.gestures.b4_2;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

public final class RecorderGestureHandler implements PointerInputEventHandler {
    public final RecorderListener viewModel;

    public final RecorderUiState sessionViewModel;
    public final OtgFileItem result;
    public final CoroutineScope scope;
    public final MutableState stateE;
    public final MutableState stateF;

    /**
     * The constructor takes the two o1_2 states first, matching RecorderGestureCallback's
     * parameter order, so the values are forwarded in the same sequence.
     */
    public RecorderGestureHandler(MutableState stateE, MutableState stateF, RecorderListener viewModel, RecorderUiState sessionViewModel, OtgFileItem result, CoroutineScope scope) {
        this.viewModel = viewModel;
        this.sessionViewModel = sessionViewModel;
        this.result = result;
        this.scope = scope;
        this.stateE = stateE;
        this.stateF = stateF;
    }

    @Override
    public final Object invoke(PointerInputScope pressE, Continuation continuation) {

        // A new RecorderGestureCallback is created on every invoke from the final fields, so every
        // callback sees the same captured states, listener, item and scope.
        Object obj = b4_2.d(
                pressE,
                new RecorderGestureCallback(
                        this.stateE,
                        this.stateF,
                        this.viewModel,
                        this.sessionViewModel,
                        this.result,
                        this.scope
                ),
                null,
                null,
                continuation,
                13
        );

        // Passing the marker back lets the caller suspend until b4_2.d resumes it. Returning
        // d8.p_2.a here instead would report completion early.
        if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return obj;
        }
        return d8.p_2.a;
    }
}
