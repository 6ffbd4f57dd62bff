/* ContextCompat.checkSelfPermission(Context, String) under its obfuscated name. */
package com.google.android.gms.internal.mlkit_common;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class lf {
    private lf() {}

    /**
     * Returns ContextCompat.checkSelfPermission's result for this context, which is
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
