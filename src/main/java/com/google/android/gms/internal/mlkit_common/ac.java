/*
 * The home list's empty state as its callers call it (changed flags and composer first).
 */
package com.google.android.gms.internal.mlkit_common;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

public final class ac {
    private ac() {
    }

    public static void a(int changed, Composer composer, Modifier modifier, Function0 onAction, boolean showAction) {
        EmptyStateKt.EmptyState(modifier, onAction, showAction, composer, changed);
    }
}
