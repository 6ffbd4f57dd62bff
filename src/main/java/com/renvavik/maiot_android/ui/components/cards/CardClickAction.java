/*
 * Binds a String to a one-argument callback so a card can invoke it without arguments.
 */
package com.renvavik.maiot_android.ui.components.cards;

import d8.p_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CardClickAction implements Function0 {
    public final int kind;
    public final Function1 fileName;
    /**
     * Captured once; the same string is passed on every invoke.
     */
    public final String value;

    public CardClickAction(int kind, String value, Function1 fileName) {
        this.kind = kind;
        this.fileName = fileName;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Every kind, including unknown ones, invokes fileName with value; the callback's own
        // result is dropped and p_2.a is returned.
        switch (this.kind) {
            case 0:
                this.fileName.invoke(this.value);
                break;
            case 1:
                this.fileName.invoke(this.value);
                break;
            default:
                this.fileName.invoke(this.value);
                break;
        }
        return p_2.a;
    }
}
