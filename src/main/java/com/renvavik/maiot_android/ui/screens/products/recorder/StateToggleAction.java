/*
 * A no-argument callback that makes one of several fixed edits to a single MutableState, chosen by
 * branch at construction. Most branches set the state to true or false, and branches 0 and 4 flip
 * a Boolean. Branch 5 delegates to BleTestScreenKt.setState. Branch 2 reads instead of writing and
 * returns the downloadProgress of the UiState held in the state.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.MutableState;
import com.renvavik.maiot_android.ui.screens.profile.BleTestScreenKt;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateToggleAction implements Function0 {
    public final int branch;
    public final MutableState state;

    public StateToggleAction(MutableState observableValue, int i) {
        this.branch = i;
        this.state = observableValue;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                MutableState mutableState = this.state;
                // Flipping assumes the state holds a non-null Boolean, because unboxing null
                // throws NullPointerException.
                mutableState.setValue(!(Boolean) mutableState.getValue());
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 2:
                // Unlike the other branches, this one returns a value rather than Unit, so a
                // caller using branch 2 gets the progress back. The state must hold a UiState or
                // the cast throws.
                return ((UiState) this.state.getValue()).getDownloadProgress();
            case 3:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 4:
                MutableState mutableState2 = this.state;
                mutableState2.setValue(!(Boolean) mutableState2.getValue());
                return Unit.INSTANCE;
            case 5:
                BleTestScreenKt.setState(this.state, false);
                return Unit.INSTANCE;
            case 6:
                this.state.setValue(true);
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(true);
                return Unit.INSTANCE;
            case 8:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(true);
                return Unit.INSTANCE;
            // Any branch above 10 lands here and sets the state to false.
            default:
                this.state.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
