/*
 * Runs one of several actions on a RecordDetailViewModel, chosen by kind. Kinds 0, 1 and default
 * rewrite uiState in a loop: each pass reads the current RecordUiState, builds a copy with
 * copy$default, and repeats until uiState.i accepts the pair. Kind 0 then starts
 * EmitInitialStateSuspend. Kind 2 checks the recording text before starting
 * CheckAiPolishPermissionJob or showing a message, and kinds 3 and 4 call summarize.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.lifecycle.r0_2;

import com.renvavik.maiot_android.R;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordUiState;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ResourceMsg;

import app.entity.RecordingEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.a0_2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class RecorderViewModelAction implements Function0 {
    public final int kind;
    public final RecordDetailViewModel viewModel;

    public RecorderViewModelAction(RecordDetailViewModel recordDetailViewModel, int kind) {
        this.kind = kind;
        this.viewModel = recordDetailViewModel;
    }

    @Override
    public final Object invoke() {
        // cleared is only ever assigned false. It fills the boolean slots of copy$default, except
        // the slot that kind 1 fills from showPolished.
        boolean cleared;
        RecordUiState state;
        switch (this.kind) {
            case 0:
                RecordDetailViewModel viewModel = this.viewModel;
                MutableStateFlow mutableStateFlow = viewModel.getUiState();
                Object value;
                // Retry until the compare-and-set of the new state succeeds
                do {
                    // The value is re-read on every pass, so the copy is always built from the
                    // latest state rather than from one read before the loop began.
                    value = mutableStateFlow.getValue();
                    state = (RecordUiState) value;
                    cleared = false;
                } while (!mutableStateFlow.compareAndSet(value, RecorderActionSupport.withoutUpgradeDialog(state)));
                // The launch comes after the loop has stored the copy, so EmitInitialStateSuspend
                // starts after that write.
                RecorderActionSupport.emitInitialState(viewModel);
                return Unit.INSTANCE;
            case 1:
                MutableStateFlow mutableStateFlow2 = this.viewModel.getUiState();
                while (true) {
                    Object value2 = mutableStateFlow2.getValue();
                    state = (RecordUiState) value2;
                    cleared = false;
                    // Kind 1 passes !state.showPolished where the other branches pass false. state
                    // is taken from the value read in this same pass, so a repeated pass negates
                    // the current flag and not an older one.
                    if (mutableStateFlow2.compareAndSet(value2, RecorderActionSupport.withShowPolished(state, !state.getShowPolished()))) {
                        return Unit.INSTANCE;
                    }
                }
            case 2:
                RecordDetailViewModel recordDetailViewModel = this.viewModel;
                // recording is read through state.a and not through uiState.
                RecordingEntity recordingEntity = ((RecordUiState) recordDetailViewModel.getState().getValue()).getRecording();
                if (recordingEntity != null) {
                    String content = recordingEntity.getContent();
                    if (content != null) {
                        // If recording or its content is null, nothing happens. Content of 29
                        // characters shows ai_content_too_short, and content of 30 or more starts
                        // CheckAiPolishPermissionJob with that content.
                        if (content.length() < 30) {
                            recordDetailViewModel.showMessage(new ResourceMsg(R.string.ai_content_too_short), true);
                        } else {
                            RecorderActionSupport.checkAiPolish(recordDetailViewModel, content);
                        }
                    }
                }
                return Unit.INSTANCE;
            // Kinds 3 and 4 are identical: both call summarize.
            case 3:
                this.viewModel.summarize();
                return Unit.INSTANCE;
            case 4:
                this.viewModel.summarize();
                return Unit.INSTANCE;
            default:
                // The default branch builds the same copy with the same mask as kind 0 but starts
                // no follow-up job.
                MutableStateFlow mutableStateFlow3 = this.viewModel.getUiState();
                while (true) {
                    Object value3 = mutableStateFlow3.getValue();
                    cleared = false;
                    if (mutableStateFlow3.compareAndSet(value3, RecorderActionSupport.withoutUpgradeDialog((RecordUiState) value3))) {
                        return Unit.INSTANCE;
                    }
                }
        }
    }
}
