/* kotlin.ResultKt.throwOnFailure under its obfuscated name: b(result) throws the failure a coroutine was resumed with. */
package com.google.android.gms.internal.mlkit_common;

import kotlin.ResultKt;

public final class tc {
    private tc() {
    }

    public static void b(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
