/*
 * Single-argument callback that RecorderGestureHandler hands to b4_2.d. Each call runs
 * RecorderScreenKt.handlePermissionRequest with the values captured at construction: the two o1_2
 * states, the listener, the RecorderUiState, the OtgFileItem and the coroutine scope. The
 * argument's a field is read but never passed on, so every event triggers the same request.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState;
import com.renvavik.maiot_android.utils.OtgFileItem;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function1;

public final class RecorderGestureCallback implements Function1 {
    public final RecorderListener viewModel;

    public final RecorderUiState sessionViewModel;
    public final OtgFileItem result;
    public final CoroutineScope scope;
    public final MutableState stateE;
    public final MutableState stateF;

    public RecorderGestureCallback(MutableState stateE, MutableState stateF, RecorderListener viewModel, RecorderUiState sessionViewModel, OtgFileItem result, CoroutineScope scope) {
        this.viewModel = viewModel;
        this.sessionViewModel = sessionViewModel;
        this.result = result;
        this.scope = scope;
        this.stateE = stateE;
        this.stateF = stateF;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast throws ClassCastException for any argument that is not an i1.b_2, before
        // handlePermissionRequest runs.
        long offset = ((androidx.compose.ui.geometry.Offset) value).getPackedValue();
        RecorderScreenKt.handlePermissionRequest(
                stateE,
                stateF,
                viewModel,
                sessionViewModel,
                result,
                scope
        );
        return d8.p_2.a;
    }
}
