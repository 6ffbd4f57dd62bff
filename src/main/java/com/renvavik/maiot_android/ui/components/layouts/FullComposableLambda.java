/*
 * Captures all parameters of topAppBar, namely the title, a FieldConfig for the navigation icon,
 * the back and action callbacks, the content lambda, the enabled flag and two long colours. It
 * calls topAppBar with them each time it is invoked with a composer.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FullComposableLambda implements Function2 {
    public final Function2 $actions;
    public final long $containerColor;
    public final Function3 $content;
    public final long $contentColor;
    public final boolean $enabled;
    public final FieldConfig $navigationIcon;
    public final Function0 $onBack;
    public final String $title;
    public final int $$changed;
    public final int $$default;

    /**
     * defaultMask is stored in $$default and forwarded untouched as the last argument, while
     * changed is kept for the flag argument that invoke derives from it.
     */
    public FullComposableLambda(String title, FieldConfig fieldConfig, Function0 onBack, Function2 actions, Function3 content, boolean enabled, long containerColor, long contentColor, int changed, int defaultMask) {
        this.$title = title;
        this.$navigationIcon = fieldConfig;
        this.$onBack = onBack;
        this.$actions = actions;
        this.$content = content;
        this.$enabled = enabled;
        this.$containerColor = containerColor;
        this.$contentColor = contentColor;
        this.$$changed = changed;
        this.$$default = defaultMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // $$changed | 1 sets bit 0 before d0_2.x, so 4 becomes 5 and a value that is already odd,
        // such as 5, stays 5.
        AuthLayoutsKt.TopAppBar(this.$title, this.$navigationIcon, this.$onBack, this.$actions, this.$content, this.$enabled, this.$containerColor, this.$contentColor, composer, d0_2.x(this.$$changed | 1), this.$$default);
        return d8.p_2.a;
    }
}
