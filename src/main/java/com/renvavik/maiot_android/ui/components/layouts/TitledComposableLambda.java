/*
 * Replays one of two card composables: variant 0 calls fileInfoCard and any other variant calls
 * DeviceStatusCard. The constructors take their parameters in different orders but fill the same
 * fields. $extra holds a click callback for the file card and a u_2 for the status card, so invoke
 * casts it by variant.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitledComposableLambda implements Function2 {
    public final int $variant;
    public final String $hint;
    public final int $number;
    public final boolean $scoreToDisplay;
    public final String $title;
    public final String $value;
    public final Object $extra;
    public final int $$changed;

    /**
     * changedFlags is dropped, while the last parameter, changed, is stored and later passed
     * straight through as the final argument of fileInfoCard without being OR-ed with 1.
     */
    public TitledComposableLambda(String title, String value, String hint, int number, boolean scoreToDisplay, Function0 onClick, int changedFlags, int changed) {
        this.$variant = 0;
        this.$title = title;
        this.$value = value;
        this.$hint = hint;
        this.$number = number;
        this.$scoreToDisplay = scoreToDisplay;
        this.$extra = onClick;
        this.$$changed = changed;
    }

    /**
     * Here changed feeds the flag argument, so invoke passes d0_2.x(changed | 1) to
     * DeviceStatusCard; changed = 2 gives d0_2.x(3).
     */
    public TitledComposableLambda(int number, String title, boolean scoreToDisplay, String value, String hint, Modifier modifier, int changed) {
        this.$variant = 1;
        this.$number = number;
        this.$title = title;
        this.$scoreToDisplay = scoreToDisplay;
        this.$value = value;
        this.$hint = hint;
        this.$extra = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        if (this.$variant != 0) {
            Composer composer = (Composer) composerArg;
            ((Integer) changedArg).intValue();
            RecorderScreenKt.DeviceStatusCard(this.$number, this.$title, this.$scoreToDisplay, this.$value, this.$hint, (Modifier) this.$extra, composer, d0_2.x(this.$$changed | 1));
            return d8.p_2.a;
        }
        Composer composer2 = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The flag argument is the fixed d0_2.x(7), and $$changed goes through unchanged as the
        // trailing argument.
        AuthLayoutsKt.fileInfoCard(this.$title, this.$value, this.$hint, this.$number, this.$scoreToDisplay, (Function0) this.$extra, composer2, d0_2.x(7), this.$$changed);
        return d8.p_2.a;
    }
}
