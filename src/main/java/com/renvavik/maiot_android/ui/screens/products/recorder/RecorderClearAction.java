/*
 * Closes a confirm dialog by running either the cancel or the confirm callback from a
 * ConfirmDialogConfig and then storing null into the given o1_2 state.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RecorderClearAction implements Function0 {
    public final int kind;
    public final ConfirmDialogConfig state;
    public final MutableState textState;

    public RecorderClearAction(ConfirmDialogConfig state, MutableState textState, int kind) {
        this.kind = kind;
        this.state = state;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // onCancel may be null, and in that case it is skipped. The default branch calls
                // onConfirm directly, so it expects that callback to be present.
                Function0 onCancel = this.state.getOnCancel();
                if (onCancel != null) {
                    onCancel.invoke();
                }
                // The state is cleared only after the callback returns, so if the callback throws,
                // the state keeps its old value.
                this.textState.setValue(null);
                return Unit.INSTANCE;
            default:
                this.state.getOnConfirm().invoke();
                this.textState.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
