/*
 * Wraps one of several fixed actions on a RecorderBluetoothViewModel as a no-argument function,
 * chosen by the action code given at construction. Codes 0 to 4 call startScan, stopScan (for both
 * 1 and 2), clearFlags, or resetState followed by posting a location-permission error message. Any
 * other code resets state and then writes a changed copy of the current RecorderUiState2 into
 * stateFlow. Every branch returns d8.p_2.a.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.R;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState2;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ResourceMsg;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function0;

public final class RecorderActionCallback implements Function0 {
    public final int action;
    public final RecorderBluetoothViewModel viewModel2;

    public RecorderActionCallback(RecorderBluetoothViewModel recorderBluetoothViewModel, int action) {
        this.action = action;
        this.viewModel2 = recorderBluetoothViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.viewModel2.startScan();
                return d8.p_2.a;
            case 1:
                this.viewModel2.stopScan();
                return d8.p_2.a;
            // Code 2 does exactly what code 1 does, so RecorderActionLauncher gets a stop-scan
            // action whichever code it picks.
            case 2:
                this.viewModel2.stopScan();
                return d8.p_2.a;
            case 3:
                this.viewModel2.clearFlags();
                return d8.p_2.a;
            // resetState runs before postError, so the error message is posted after the reset and
            // is not cleared by it.
            case 4:
                RecorderBluetoothViewModel recorderBluetoothViewModel = this.viewModel2;
                recorderBluetoothViewModel.resetState();
                int msgResId = R.string.location_permission_denied_hint;
                recorderBluetoothViewModel.postError(new ResourceMsg(msgResId));
                return d8.p_2.a;
            // Any code other than 0 to 4 lands here, negatives included. The copy is built from
            // whatever stateFlow holds after resetState returns.
            default:
                this.viewModel2.resetState();
                RecorderBluetoothViewModel viewModel = this.viewModel2;
                MutableStateFlow stateFlow = viewModel.getStateFlow();
                Object value, copy, result;
                // When i returns false, the current value is read again and the copy is rebuilt
                // from it. The loop ends only once i returns true for a matching value and copy.
                do {
                    value = stateFlow.getValue();
                    // All field arguments are fixed nulls, falses and one true, followed by a
                    // fixed mask. copy uses that final mask to decide which fields are kept from
                    // value and which come from these arguments.
                    copy = RecorderUiState2.copy(
                            (RecorderUiState2) value,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            false,
                            null,
                            false,
                            null,
                            false,
                            false,
                            false,
                            true,
                            false,
                            49151
                    );
                    result = stateFlow.compareAndSet(value, copy);
                } while (!(Boolean) result);
                return d8.p_2.a;
        }
    }
}
