/*
 * Callback wrapper pairing a Function0 with a Boolean state. Variant 0 is a one-shot guard: it
 * fires the callback only while the state is false, and flips the state to true first. Every other
 * variant clears the state back to false and then fires the callback, which re-arms any variant-0
 * instance that shares the same state.
 */
package com.renvavik.maiot_android.ui.screens.camera;

import androidx.compose.runtime.MutableState;

import d8.p_2;

import kotlin.jvm.functions.Function0;

public final class SingleShotAction implements Function0 {
    public final int variant;
    public final Function0 $onBack;
    public final MutableState $processed$delegate;

    public SingleShotAction(Function0 function0, MutableState mutableState, int variant) {
        this.variant = variant;
        this.$onBack = function0;
        this.$processed$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // Runs the callback only once.
                    if (!(Boolean) this.$processed$delegate.getValue()) {
                        // Set before the callback, so if the callback leads back into this invoke,
                        // the second call sees true and does nothing.
                        this.$processed$delegate.setValue(Boolean.TRUE);
                        this.$onBack.invoke();
                    }
                    return p_2.a;
                }
            case 1:
                {
                    this.$processed$delegate.setValue(Boolean.FALSE);
                    Function0 onBack = this.$onBack;
                    // Only variant 1 checks for a null callback. Variants 2 and above call it
                    // directly, so a null callback there throws NullPointerException after the
                    // state has already been cleared.
                    if (onBack != null) {
                        onBack.invoke();
                    }
                    return p_2.a;
                }
            case 2:
                {
                    // Variants 2 to 5 and the default branch all run the same two steps.
                    this.$processed$delegate.setValue(Boolean.FALSE);
                    this.$onBack.invoke();
                    break;
                }
            case 3:
                {
                    this.$processed$delegate.setValue(Boolean.FALSE);
                    this.$onBack.invoke();
                    break;
                }
            case 4:
                {
                    this.$processed$delegate.setValue(Boolean.FALSE);
                    this.$onBack.invoke();
                    break;
                }
            case 5:
                {
                    this.$processed$delegate.setValue(Boolean.FALSE);
                    this.$onBack.invoke();
                    break;
                }
            default:
                {
                    this.$processed$delegate.setValue(Boolean.FALSE);
                    this.$onBack.invoke();
                    break;
                }
        }
        return p_2.a;
    }
}
