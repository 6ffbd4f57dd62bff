/*
 * Wraps an action so invoking it runs the action only when enabled was true and isBusy false at
 * construction.
 */
package com.renvavik.maiot_android.ui.components.inputs;

import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0 {
    public final boolean enabled;
    public final boolean isBusy;
    public final Function0 action;

    public ConditionalAction(boolean enabled, boolean isBusy, Function0 action) {
        this.enabled = enabled;
        this.isBusy = isBusy;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both flags are fixed copies, so enabled true with isBusy true skips the action every
        // time.
        if (this.enabled && !this.isBusy) {
            this.action.invoke();
        }
        return d8.p_2.a;
    }
}
