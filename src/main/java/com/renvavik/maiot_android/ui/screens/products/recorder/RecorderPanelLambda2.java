/*
 * Two-argument function with two shapes, set by which constructor is used. Kind 0 calls
 * RecorderScreenKt.RecorderScreen with the stored title, callbacks and view model. Kind 1 calls f
 * on the stored q_2 with the five stored objects. In both, the first invoke argument is used as
 * the composer and the second must be an Integer.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel;

import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecorderPanelLambda2 implements Function2 {
    public final int kind;
    /**
     * Holds the String title for kind 0 or the q_2 for kind 1. The cast in invoke relies on kind
     * matching what was stored here.
     */
    public final Object payload;
    public final int flags;
    /**
     * The callback fields are typed Object so that one class can carry either shape. Each branch
     * casts them back to the types its target expects.
     */
    public final Object onAction;
    public final Object onChange;
    public final Object onToggle;
    public final Object onValue;
    public final Object viewModel;

    public RecorderPanelLambda2(String title, Function0 onAction, Function1 onChange, Function1 onValue, Function1 onToggle, RecorderBluetoothViewModel viewModel, int changed, int flags) {
        this.kind = 0;
        this.payload = title;
        this.onAction = onAction;
        this.onChange = onChange;
        this.onValue = onValue;
        this.onToggle = onToggle;
        this.viewModel = viewModel;
        this.flags = flags;
    }

    public RecorderPanelLambda2(ComposableLambda lambda, Object onAction, Object onChange, Object onValue, Object onToggle, Object viewModel, int flags) {
        this.kind = 1;
        this.payload = lambda;
        this.onAction = onAction;
        this.onChange = onChange;
        this.onValue = onValue;
        this.onToggle = onToggle;
        this.viewModel = viewModel;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object composerImpl) {
        ((Integer) composerImpl).intValue();
        switch (this.kind) {
            // Only the first constructor sets kind 0, so these casts match the types that
            // constructor accepted.
            case 0:
                RecorderScreenKt.RecorderScreen(
                        (String) this.payload,
                        (Function0) this.onAction,
                        (Function1) this.onChange,
                        (Function1) this.onValue,
                        (Function1) this.onToggle,
                        (RecorderBluetoothViewModel) this.viewModel,
                        (androidx.compose.runtime.Composer) composer,
                        androidx.compose.runtime.d0_2.x(1),
                        this.flags
                );
                return d8.p_2.a;
            default:
                ComposableLambda sem = (ComposableLambda) this.payload;
                androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) composer;
                // Unlike kind 0, this branch passes flags through d0_2.x and then sets the low
                // bit. For example, flags 6 becomes d0_2.x(6) | 1, while kind 0 always sends
                // d0_2.x(1).
                sem.invoke(
                        this.onAction,
                        this.onChange,
                        this.onValue,
                        this.onToggle,
                        this.viewModel,
                        comp,
                        androidx.compose.runtime.d0_2.x(this.flags) | 1
                );
                return d8.p_2.a;
        }
    }
}
