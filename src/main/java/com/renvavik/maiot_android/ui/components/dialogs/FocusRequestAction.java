/*
 * Callback object that, when invoked with no arguments, hands its stored u_2 to the static u_2.b
 * and returns d8.p_2.a.
 */
package com.renvavik.maiot_android.ui.components.dialogs;

import androidx.compose.ui.focus.u_2;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function0;

public final class FocusRequestAction implements Function0 {
    public final int kind;
    public final FocusRequester focusManager;

    public FocusRequestAction(FocusRequester focusManager, int kind) {
        this.kind = kind;
        this.focusManager = focusManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // All branches make the same call, so any kind value, including ones outside 0 and 1, has
        // the same effect.
        switch (this.kind) {
            case 0:
                u_2.b(this.focusManager);
                break;
            case 1:
                u_2.b(this.focusManager);
                break;
            default:
                u_2.b(this.focusManager);
                break;
        }
        return d8.p_2.a;
    }
}
