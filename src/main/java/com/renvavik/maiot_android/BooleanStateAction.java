/*
 * Wraps one MutableState as a no-argument function whose behaviour is fixed by an index given at
 * construction. Indexes 0 to 2 delegate to SplashActivity helpers; the others set the state to
 * true, false or null, or flip its Boolean value. Every direct branch returns p_2.a after writing
 * the state. One class serves many callbacks, so the index decides what a call does.
 */
package com.renvavik.maiot_android;

import androidx.compose.runtime.MutableState;

import d8.p_2;

import kotlin.jvm.functions.Function0;

/**
 * Actions that set, clear or toggle a SplashActivity state value, selected by index.
 */
public final class BooleanStateAction implements Function0 {
    public final int switching_field;
    public final MutableState this_field;

    public BooleanStateAction(MutableState state, int i) {
        this.switching_field = i;
        this.this_field = state;
    }

    @Override
    public final Object invoke() {
        // Toggles: 4, 5, 6, 18. True: 8, 9, 10, 12, 17, 22, 25, 26. Null: 14, 16, 20. False: 3, 7,
        // 11, 13, 15, 19, 21, 23, 24, 27, 28 and any other index.
        switch (this.switching_field) {
            case 0:
                SplashActivity.clearDialog(this.this_field);
                return p_2.a;
            case 1:
                SplashActivity.showTerms(this.this_field);
                return p_2.a;
            case 2:
                SplashActivity.showPrivacy(this.this_field);
                return p_2.a;
            case 3:
                this.this_field.setValue(Boolean.FALSE);
                return p_2.a;
            case 4:
                {
                    MutableState state = this.this_field;
                    // A toggle needs the state to hold a non-null Boolean; a null there, as the
                    // null branches can leave it, throws NullPointerException when unboxed.
                    state.setValue(!(Boolean) state.getValue());
                    return p_2.a;
                }
            case 5:
                {
                    MutableState state = this.this_field;
                    state.setValue(!(Boolean) state.getValue());
                    return p_2.a;
                }
            case 6:
                {
                    MutableState state = this.this_field;
                    state.setValue(!(Boolean) state.getValue());
                    return p_2.a;
                }
            case 7:
                this.this_field.setValue(Boolean.FALSE);
                return p_2.a;
            case 8:
                this.this_field.setValue(Boolean.TRUE);
                return p_2.a;
            case 9:
                this.this_field.setValue(Boolean.TRUE);
                return p_2.a;
            case 10:
                this.this_field.setValue(Boolean.TRUE);
                return p_2.a;
            case 11:
                this.this_field.setValue(Boolean.FALSE);
                return p_2.a;
            case 12:
                this.this_field.setValue(Boolean.TRUE);
                return p_2.a;
            case 13:
                this.this_field.setValue(Boolean.FALSE);
                return p_2.a;
            case 14:
                // Clears the state to null rather than false, so this state holds a nullable
                // value.
                this.this_field.setValue(null);
                return p_2.a;
            case 15:
                this.this_field.setValue(Boolean.FALSE);
                return p_2.a;
            case 16:
                this.this_field.setValue(null);
                return p_2.a;
            case 17:
                this.this_field.setValue(Boolean.TRUE);
                return p_2.a;
            case 18:
                {
                    MutableState state = this.this_field;
                    state.setValue(!(Boolean) state.getValue());
                    return p_2.a;
                }
            case 19:
                this.this_field.setValue(Boolean.FALSE);
                return p_2.a;
            case 20:
                this.this_field.setValue(null);
                return p_2.a;
            case 21:
                this.this_field.setValue(Boolean.FALSE);
                return p_2.a;
            case 22:
                this.this_field.setValue(Boolean.TRUE);
                return p_2.a;
            case 23:
                this.this_field.setValue(Boolean.FALSE);
                return p_2.a;
            case 24:
                this.this_field.setValue(Boolean.FALSE);
                return p_2.a;
            case 25:
                this.this_field.setValue(Boolean.TRUE);
                return p_2.a;
            case 26:
                this.this_field.setValue(Boolean.TRUE);
                return p_2.a;
            case 27:
                this.this_field.setValue(Boolean.FALSE);
                return p_2.a;
            case 28:
                this.this_field.setValue(Boolean.FALSE);
                return p_2.a;
            // Any index outside 0 to 28, such as 29 or -1, sets the state to false.
            default:
                this.this_field.setValue(Boolean.FALSE);
                return p_2.a;
        }
    }
}
