/*
 * A no-argument callback that wraps another Function0, calls it once per invocation, discards
 * whatever it returns and always returns Unit.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingAction implements Function0 {
    public final int branch;
    public final Function0 action;

    public DelegatingAction(int i, Function0 function0) {
        this.branch = i;
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Every branch value, including any outside 0 to 12, ends in the same single call to
        // action, so the stored branch never changes what happens.
        switch (this.branch) {
            case 0:
                // The wrapped result is dropped, so a Function0 that returns a value still yields
                // Unit through this wrapper. Any exception it throws passes straight to the
                // caller.
                this.action.invoke();
                return unit;
            case 1:
                this.action.invoke();
                return unit;
            case 2:
                this.action.invoke();
                return unit;
            case 3:
                this.action.invoke();
                return unit;
            case 4:
                this.action.invoke();
                return unit;
            case 5:
                this.action.invoke();
                return unit;
            case 6:
                this.action.invoke();
                return unit;
            case 7:
                this.action.invoke();
                return unit;
            case 8:
                this.action.invoke();
                return unit;
            case 9:
                this.action.invoke();
                return unit;
            case 10:
                this.action.invoke();
                return unit;
            case 11:
                this.action.invoke();
                return unit;
            case 12:
                this.action.invoke();
                return unit;
            default:
                this.action.invoke();
                return unit;
        }
    }
}
