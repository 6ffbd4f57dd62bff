/*
 * Captures the arguments for summaryPanel and calls it when invoked with a composer: an enabled
 * flag, a RecordingEntity, a name, a hint, SummaryData, text, and the dismiss and text-change
 * callbacks. Both variants make the same call, so $variant never changes what is drawn.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import com.renvavik.maiot_android.ui.components.ai.SummaryData;

import app.entity.RecordingEntity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RepeatedComposableLambda implements Function2 {
    public final int $variant;
    public final boolean $enabled;
    public final RecordingEntity $recording;
    public final String $name;
    public final String $hint;
    public final SummaryData $summary;
    public final String $text;
    public final Function0 $onDismiss;
    public final Function1 $onTextChanged;

    /**
     * changedFlags is not stored; invoke always uses the fixed d0_2.x(1572865), whatever the
     * caller passed.
     */
    public RepeatedComposableLambda(boolean enabled, RecordingEntity recording, String name, String hint, SummaryData summary, String text,
            Function0 onDismiss, Function1 onTextChanged, int changedFlags, int variant) {
        this.$variant = variant;
        this.$enabled = enabled;
        this.$recording = recording;
        this.$name = name;
        this.$hint = hint;
        this.$summary = summary;
        this.$text = text;
        this.$onDismiss = onDismiss;
        this.$onTextChanged = onTextChanged;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any variant other than 0, say 1 or 7, takes the default branch, which passes the same
        // arguments as case 0.
        switch (this.$variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                AuthLayoutsKt.summaryPanel(this.$enabled, this.$recording, this.$name, this.$hint, this.$summary, this.$text, this.$onDismiss, this.$onTextChanged, composer, d0_2.x(1572865));
                return d8.p_2.a;
            }
            default: {
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                AuthLayoutsKt.summaryPanel(this.$enabled, this.$recording, this.$name, this.$hint, this.$summary, this.$text, this.$onDismiss, this.$onTextChanged, composer2, d0_2.x(1572865));
                return d8.p_2.a;
            }
        }
    }
}
