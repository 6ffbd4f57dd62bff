/*
 * Writes the code of the captured LanguageItem into the captured MutableState state each time it is
 * invoked.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import language.LanguageItem;

public final class SetStateAction implements Function0 {
    public final MutableState $onValueChange;
    public final int $variant;
    public final LanguageItem $title;

    public SetStateAction(LanguageItem languageItem, MutableState state, int variant) {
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
                // A null $title throws NullPointerException here when its code (value) is read.
                this.$onValueChange.setValue(((LanguageItem) this.$title).getValue());
                return d8.p_2.a;
            default:
                this.$onValueChange.setValue(((LanguageItem) this.$title).getValue());
                return d8.p_2.a;
        }
    }
}
