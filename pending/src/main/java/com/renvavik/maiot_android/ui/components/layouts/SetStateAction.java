/*
 * Writes the code of the captured LanguageItem into the captured o1_2 state each time it is
 * invoked.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import androidx.compose.runtime.o1_2;

import kotlin.jvm.functions.Function0;

import language.LanguageItem;

public final class SetStateAction implements Function0 {
    public final o1_2 $onValueChange;
    public final int $variant;
    public final LanguageItem $title;

    public SetStateAction(LanguageItem languageItem, o1_2 state, int variant) {
        this.$variant = variant;
        this.$title = languageItem;
        this.$onValueChange = state;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same setValue call, so every variant value, 0 or otherwise, gives
        // the same result.
        switch (this.$variant) {
            case 0:
                // A null $title throws NullPointerException here when code is read.
                this.$onValueChange.setValue(((LanguageItem) this.$title).code);
                return d8.p_2.a;
            default:
                this.$onValueChange.setValue(((LanguageItem) this.$title).code);
                return d8.p_2.a;
        }
    }
}
