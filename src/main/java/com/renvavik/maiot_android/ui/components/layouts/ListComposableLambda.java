/*
 * Captures every argument of the language selection dialog, including two int masks, and calls
 * LanguageSelectDialog.showLanguageDialog with them when invoked with a composer. The second
 * invoke argument is unboxed but not used.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListComposableLambda implements Function2 {
    public final String $defaultLanguage;
    public final boolean $enabled;
    public final List $items;
    public final String $popularLanguages;
    public final Function0 $onDismissRequest;
    public final Function1 $onValueChange;
    public final int $$changed;
    public final int $$default;

    /**
     * $$changed and $$default are kept apart: the first is OR-ed with 1 and passed through d0_2.x,
     * and the second goes unchanged as the final argument.
     */
    public ListComposableLambda(boolean enabled, String defaultLanguage, String popularLanguages, List items, Function0 onDismissRequest, Function1 onValueChange, int changed, int defaultMask) {
        this.$enabled = enabled;
        this.$defaultLanguage = defaultLanguage;
        this.$popularLanguages = popularLanguages;
        this.$items = items;
        this.$onDismissRequest = onDismissRequest;
        this.$onValueChange = onValueChange;
        this.$$changed = changed;
        this.$$default = defaultMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // With changed = 0 the flag argument becomes d0_2.x(1), and with changed = 6 it becomes
        // d0_2.x(7).
        LanguageSelectDialog.showLanguageDialog(this.$enabled, this.$defaultLanguage, this.$popularLanguages, this.$items, this.$onDismissRequest, this.$onValueChange, composer, d0_2.x(this.$$changed | 1), this.$$default);
        return d8.p_2.a;
    }
}
