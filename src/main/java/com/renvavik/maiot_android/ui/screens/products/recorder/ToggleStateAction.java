/*
 * A no-argument callback that pairs a BaseRecorderViewModel call with a MutableState, picking the
 * pair by branch. Branch 0 calls onPrepared and sets the state to false, and the default calls
 * onPaused and sets it to true. Branch 1 reads the state as a RecorderUiState to choose between
 * dismissDialog and release.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.MutableState;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleStateAction implements Function0 {
    public final int branch;
    public final BaseRecorderViewModel viewModel;
    public final MutableState stateHolder;

    public ToggleStateAction(BaseRecorderViewModel baseRecorderViewModel, MutableState observableValue, int i) {
        this.branch = i;
        this.viewModel = baseRecorderViewModel;
        this.stateHolder = observableValue;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                this.viewModel.onPrepared();
                this.stateHolder.setValue(false);
                break;
            case 1:
                // Here the state must hold a RecorderUiState, whereas branch 0 and the default
                // write Booleans into it, so an instance's branch fixes what its state is expected
                // to hold.
                if (((RecorderUiState) this.stateHolder.getValue()).isTranscribing()) {
                    this.viewModel.dismissDialog();
                } else {
                    this.viewModel.release();
                }
                return Unit.INSTANCE;
            default:
                this.viewModel.onPaused();
                this.stateHolder.setValue(true);
                break;
        }
        return Unit.INSTANCE;
    }
}
