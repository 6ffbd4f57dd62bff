/* activity-compose's BackHandlerKt under its obfuscated name: a = BackHandler(enabled, onBack) with an explicit composer. */
package com.google.android.gms.internal.mlkit_common;

import androidx.activity.compose.BackHandlerKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class pc {
    private pc() {
    }

    @SuppressWarnings("unchecked")
    public static void a(boolean enabled, Function0 onBack, Composer composer, int changed, int defaults) {
        BackHandlerKt.BackHandler(enabled, (Function0<Unit>) onBack, composer, changed, defaults);
    }
}
