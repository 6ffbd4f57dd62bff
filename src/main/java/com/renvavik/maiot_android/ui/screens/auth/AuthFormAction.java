/*
 * Form helpers over three states: variant 0 computes a Boolean gate from them, and any other
 * variant resets them by storing an empty string in the first state, null in the second, and
 * calling BleTestScreenKt.setFlagState on the third with true.
 */
package com.renvavik.maiot_android.ui.screens.auth;

import androidx.compose.runtime.MutableState;

import com.renvavik.maiot_android.ui.screens.profile.BleTestScreenKt;
import com.renvavik.maiot_android.utils.PasswordValidator;

import d8.p_2;

import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class AuthFormAction implements Function0 {
    public final int variant;
    public final MutableState $valueState$delegate;
    public final MutableState $isLoading$delegate;
    public final MutableState $enabled$delegate;

    public AuthFormAction(MutableState state, MutableState state2, MutableState state3, int variant) {
        this.variant = variant;
        this.$valueState$delegate = state;
        this.$isLoading$delegate = state2;
        this.$enabled$delegate = state3;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // The result is TRUE only when isValid accepts the current string and both
                    // other states hold false; for example, a valid value with the third state
                    // true yields FALSE. Both states are unboxed, so each must hold a non-null
                    // Boolean when this runs.
                    Set entries = PasswordValidator.entries;
                    // Valid input that is neither loading nor flagged.
                    return !PasswordValidator.isValid((String) this.$valueState$delegate.getValue())
                            || ((Boolean) this.$isLoading$delegate.getValue()).booleanValue()
                            || ((Boolean) this.$enabled$delegate.getValue()).booleanValue() ? Boolean.FALSE : Boolean.TRUE;
                }
            default:
                this.$valueState$delegate.setValue("");
                this.$isLoading$delegate.setValue(null);
                BleTestScreenKt.setFlagState(this.$enabled$delegate, true);
                return p_2.a;
        }
    }
}
