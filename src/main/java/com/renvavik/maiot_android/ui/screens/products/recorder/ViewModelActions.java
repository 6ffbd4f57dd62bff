/*
 * A no-argument callback that runs one SmartRecorderViewModel action, chosen by branch when the
 * instance is built. Some branches call a single view-model method. Others rewrite uiState through
 * a compare-and-set loop and then reset ModelManager progress, emit an event or start an engine
 * reinitialisation task, and the last one also calls onEngineReady. Every branch returns Unit.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.data.manager.ModelManager;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.EmitEventLambda;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.EngineReinitTask;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderUiState;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderViewModel;
import com.renvavik.maiot_android.utils.AppLogger;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelActions implements Function0 {
    public final int branch;
    public final SmartRecorderViewModel viewModel;

    public ViewModelActions(SmartRecorderViewModel smartRecorderViewModel, int i) {
        this.branch = i;
        this.viewModel = smartRecorderViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.branch;
        Unit unit = Unit.INSTANCE;
        SmartRecorderViewModel smartRecorderViewModel = this.viewModel;
        // Branches 3 and 6 make the same call, as do branches 4 and 9, and every branch value
        // above 10 runs the default.
        switch (i) {
            case 0:
                smartRecorderViewModel.setProcessing(false);
                return unit;
            case 1:
                MutableStateFlow mutableStateFlow = smartRecorderViewModel.uiState;
                Object value;
                // The loop rereads the current state and retries until compareAndSet succeeds, so
                // an update made by another thread between the read and the write is not
                // overwritten. The literal arguments and the mask given to copy$default decide
                // which fields change, and the rest are kept from the value read.
                do {
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value, SmartRecorderUiState.copy$default((SmartRecorderUiState) value, false, false, false, false, false, null, null, false, null, false, null, false, false, null, 0, 0, 0, 0, 516095)));
                // The event task is started only after the state update above has been committed.
                kotlinx.coroutines.a0_2.m(androidx.lifecycle.r0_2.h(smartRecorderViewModel), null, null, new EmitEventLambda(smartRecorderViewModel, null), 3);
                return unit;
            case 2:
                MutableStateFlow mutableStateFlow2 = smartRecorderViewModel.uiState;
                Object value2;
                do {
                    value2 = mutableStateFlow2.getValue();
                } while (!mutableStateFlow2.compareAndSet(value2, SmartRecorderUiState.copy$default((SmartRecorderUiState) value2, false, false, false, false, false, null, null, false, null, false, null, false, false, null, 0, 0, 0, 0, 516095)));
                return unit;
            case 3:
                smartRecorderViewModel.toggleRecording();
                return unit;
            case 4:
                smartRecorderViewModel.startSco();
                return unit;
            case 5:
                smartRecorderViewModel.setProcessing(false);
                smartRecorderViewModel.stopRecording();
                return unit;
            case 6:
                smartRecorderViewModel.toggleRecording();
                return unit;
            case 7:
                MutableStateFlow mutableStateFlow3 = smartRecorderViewModel.uiState;
                Object value3;
                do {
                    value3 = mutableStateFlow3.getValue();
                } while (!mutableStateFlow3.compareAndSet(value3, SmartRecorderUiState.copy$default((SmartRecorderUiState) value3, false, false, false, false, false, null, null, false, null, false, e8.v_2.a, false, false, null, 0, 0, 0, 0, 521215)));
                ModelManager.resetProgress();
                return unit;
            case 8:
                AppLogger.debug("SmartRecorderViewModel", "All models download complete");
                MutableStateFlow mutableStateFlow4 = smartRecorderViewModel.uiState;
                Object value4;
                do {
                    value4 = mutableStateFlow4.getValue();
                } while (!mutableStateFlow4.compareAndSet(value4, SmartRecorderUiState.copy$default((SmartRecorderUiState) value4, false, false, false, false, false, null, null, false, null, false, e8.v_2.a, false, false, null, 0, 0, 0, 0, 521215)));
                ModelManager.resetProgress();
                // The reinit task is launched last, after progress has been reset and the new
                // state committed.
                kotlinx.coroutines.a0_2.m(androidx.lifecycle.r0_2.h(smartRecorderViewModel), null, null, new EngineReinitTask(smartRecorderViewModel, null), 3);
                return unit;
            case 9:
                smartRecorderViewModel.startSco();
                return unit;
            case 10:
                smartRecorderViewModel.requestStartRecording();
                return unit;
            default:
                MutableStateFlow mutableStateFlow5 = smartRecorderViewModel.uiState;
                Object value5;
                do {
                    value5 = mutableStateFlow5.getValue();
                } while (!mutableStateFlow5.compareAndSet(value5, SmartRecorderUiState.copy$default((SmartRecorderUiState) value5, false, false, false, true, false, null, null, false, null, false, null, false, false, null, 0, 0, 0, 0, 524263)));
                smartRecorderViewModel.onEngineReady();
                return unit;
        }
    }
}
