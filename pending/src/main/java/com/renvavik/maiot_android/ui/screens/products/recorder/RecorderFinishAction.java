/*
 * Captures two o1_2 states, a RecorderListener, a RecorderUiState, an OtgFileItem and a w_2 so
 * that a UI event can later forward all six to RecorderScreenKt.handlePermissionRequest. The class
 * has no logic of its own, and invoke always returns Unit.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.o1_2;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState;
import com.renvavik.maiot_android.utils.OtgFileItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.w_2;

public final class RecorderFinishAction implements Function0 {
    public final o1_2 flagState;
    public final OtgFileItem helper;
    public final o1_2 textState;
    public final RecorderUiState viewModel;
    public final RecorderListener listViewModel;
    public final w_2 scope;

    /**
     * The constructor takes its arguments in a different order from the call. invoke passes flag
     * state, text state, listener, ui state, file item and then scope, so a change to either
     * signature must keep that order.
     */
    public RecorderFinishAction(o1_2 flagState, o1_2 textState, RecorderListener recorderListener, RecorderUiState recorderUiState, OtgFileItem otgFileItem, w_2 scope) {
        this.helper = otgFileItem;
        this.viewModel = recorderUiState;
        this.listViewModel = recorderListener;
        this.scope = scope;
        this.flagState = flagState;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        RecorderScreenKt.handlePermissionRequest(this.flagState, this.textState, this.listViewModel, this.viewModel, this.helper, this.scope);
        return Unit.INSTANCE;
    }
}
