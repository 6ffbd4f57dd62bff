/*
 * No-argument function that writes a fixed 0 or 1 into a state object by calling h3_2.i. Codes 0,
 * 2 and 4 write 0. Codes 1 and 3 write 1, as does any other code, such as 5 or a negative.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function0;

public final class MutableStateToggle implements Function0 {
    public final int action;
    /**
     * Typed as n1_2 but cast to h3_2 on every call. Passing any other n1_2 therefore fails with
     * ClassCastException at invoke, not at construction.
     */
    public final MutableIntState state;

    public MutableStateToggle(int action, MutableIntState state) {
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.state.setIntValue(0);
                return d8.p_2.a;
            case 1:
                this.state.setIntValue(1);
                return d8.p_2.a;
            case 2:
                this.state.setIntValue(0);
                return d8.p_2.a;
            case 3:
                this.state.setIntValue(1);
                return d8.p_2.a;
            case 4:
                this.state.setIntValue(0);
                return d8.p_2.a;
            default:
                this.state.setIntValue(1);
                return d8.p_2.a;
        }
    }
}
