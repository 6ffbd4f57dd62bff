/*
 * Captures the arguments of one of two composable calls and replays them when invoked with a
 * composer: variant 0 draws agreementRow and any other variant draws navTabItem. The two
 * constructors share the Object fields $first and $second, storing callbacks for the agreement row
 * and strings for the tab item, and invoke casts them back to match.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.ui.main.MainScreenKt;

public final class ToggleComposableLambda implements Function2 {
    public final Function0 $onClick;
    public final int $variant;
    public final Object $first;
    public final boolean $enabled;
    public final Modifier $modifier;
    public final Object $second;

    /**
     * changedFlags is not stored, so invoke passes d0_2.x(1) whatever value the caller gave.
     */
    public ToggleComposableLambda(boolean enabled, Function1 onCheckedChange, Function0 onClick, Function0 onSecondaryClick, Modifier modifier, int changedFlags) {
        this.$variant = 0;
        this.$enabled = enabled;
        this.$first = onCheckedChange;
        this.$onClick = onClick;
        this.$second = onSecondaryClick;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Only the second constructor sets $variant to 1, so this branch is navTabItem and the
        // fall-through is agreementRow.
        if (this.$variant != 0) {
            Composer composer = (Composer) composerArg;
            ((Integer) changedArg).intValue();
            MainScreenKt.navTabItem((String) this.$first, (String) this.$second, this.$enabled, this.$onClick, this.$modifier, composer, d0_2.x(1));
            return d8.p_2.a;
        }
        Composer composer2 = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        AuthLayoutsKt.agreementRow(this.$enabled, (Function1) this.$first, this.$onClick, (Function0) this.$second, this.$modifier, composer2, d0_2.x(1));
        return d8.p_2.a;
    }

    public ToggleComposableLambda(String label, String subLabel, boolean enabled, Function0 onClick, Modifier modifier, int changedFlags) {
        this.$variant = 1;
        this.$enabled = enabled;
        this.$first = label;
        this.$second = subLabel;
        this.$onClick = onClick;
        this.$modifier = modifier;
    }
}
