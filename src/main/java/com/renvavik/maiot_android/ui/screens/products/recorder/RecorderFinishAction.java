/*
 * Captures two o1_2 states, a RecorderListener, a RecorderUiState, an OtgFileItem and a w_2 so
 * that a UI event can later forward all six to RecorderScreenKt.handlePermissionRequest. The class
 * has no logic of its own, and invoke always returns Unit.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.MutableState;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState;
import com.renvavik.maiot_android.utils.OtgFileItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class RecorderFinishAction implements Function0<Unit> {
    public final MutableState flagState;
    public final OtgFileItem helper;
    public final MutableState textState;
    public final RecorderUiState viewModel;
    public final RecorderListener listViewModel;
    public final CoroutineScope scope;

    /**
     * The constructor takes its arguments in a different order from the call. invoke passes flag
     * state, text state, listener, ui state, file item and then scope, so a change to either
     * signature must keep that order.
     */
    public RecorderFinishAction(MutableState flagState, MutableState textState, RecorderListener recorderListener, RecorderUiState recorderUiState, OtgFileItem otgFileItem, CoroutineScope scope) {
        this.helper = otgFileItem;
        this.viewModel = recorderUiState;
        this.listViewModel = recorderListener;
        this.scope = scope;
        this.flagState = flagState;
        this.textState = textState;
    }

    @Override
    public final Unit invoke() {
        RecorderScreenKt.handlePermissionRequest(this.flagState, this.textState, this.listViewModel, this.viewModel, this.helper, this.scope);
        return Unit.INSTANCE;
    }
}
