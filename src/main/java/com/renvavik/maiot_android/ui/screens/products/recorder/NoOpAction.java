/*
 * Shared Function0 that does nothing and returns Unit, for callers that need a callback.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    public static final NoOpAction instance = new NoOpAction();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
