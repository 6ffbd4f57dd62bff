/*
 * Holds two captured values, a third value and an int, and on invoke picks one of seven composable
 * calls by $variant, passing the stored values and the given composer. Each branch casts the
 * Object fields to the types its target needs, so the constructor's caller must store matching
 * types for the chosen variant or invoke throws ClassCastException. The second invoke argument is
 * unboxed but not used.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.internal.mlkit_common.cf;
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderScreenKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.ui.main.MainScreenKt;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

public final class DispatchingComposableLambda implements Function2 {
    public final int $$changed;
    public final Object $second;
    public final Object $clickableText;
    public final int $variant;
    public final Object $onValueChange;

    /**
     * Always builds variant 2 (optionSelector): text goes to $clickableText and options to
     * $second, and changed is stored as the plain int that the selector gets as its third
     * argument; changedFlags is ignored.
     */
    public DispatchingComposableLambda(String text, ArrayList options, int changed, Function1 onValueChange, int changedFlags) {
        this.$variant = 2;
        this.$clickableText = text;
        this.$second = options;
        this.$$changed = changed;
        this.$onValueChange = onValueChange;
    }

    /**
     * General form where variant picks the branch: 0 and 1 expect two values and then a u_2, while
     * 3 and 4 expect the receiver object in first.
     */
    public DispatchingComposableLambda(Object first, Object second, Object third, int changed, int variant) {
        this.$variant = variant;
        this.$clickableText = first;
        this.$second = second;
        this.$onValueChange = third;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any variant outside 0 to 5, for example 6, falls to the default branch and calls
        // addMenuContent.
        switch (this.$variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                AuthLayoutsKt.titleWithSubtitle((String) this.$clickableText, (String) this.$second, (Modifier) this.$onValueChange, composer, d0_2.x(this.$$changed | 1));
                return d8.p_2.a;
            }
            case 1: {
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                AuthLayoutsKt.dualActionRow((Function0) this.$clickableText, (Function0) this.$second, (Modifier) this.$onValueChange, composer2, d0_2.x(this.$$changed | 1));
                return d8.p_2.a;
            }
            case 2: {
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Unlike the other branches, the stored int is an ordinary argument here and the
                // flag argument is the fixed d0_2.x(1).
                RecorderScreenKt.optionSelector((String) this.$clickableText, (ArrayList) this.$second, this.$$changed, (Function1) this.$onValueChange, composer3, d0_2.x(1));
                return d8.p_2.a;
            }
            case 3: {
                Composer composer4 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ((androidx.compose.runtime.internal.ComposableLambda) this.$clickableText).invoke(this.$second, this.$onValueChange, composer4, d0_2.x(this.$$changed) | 1);
                return d8.p_2.a;
            }
            case 4: {
                Composer composer5 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ((androidx.compose.runtime.saveable.SaveableStateHolder) this.$clickableText).SaveableStateProvider(this.$second, (Function2) this.$onValueChange, composer5, d0_2.x(this.$$changed | 1));
                return d8.p_2.a;
            }
            case 5: {
                Composer composer6 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                cf.b((LifecycleOwner) this.$clickableText, (LifecycleStartStopEffectScope) this.$second, (Function1) this.$onValueChange, composer6, d0_2.x(this.$$changed | 1));
                return d8.p_2.a;
            }
            default: {
                Composer composer7 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                MainScreenKt.addMenuContent((Function0) this.$clickableText, (Function0) this.$second, (Function1) this.$onValueChange, composer7, d0_2.x(this.$$changed | 1));
                return d8.p_2.a;
            }
        }
    }
}
