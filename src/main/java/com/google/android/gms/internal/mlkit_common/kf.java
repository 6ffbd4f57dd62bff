/*
 * Compose's Key_androidKt under its obfuscated name: a(nativeKeyCode) = Key(nativeKeyCode), packed.
 */
package com.google.android.gms.internal.mlkit_common;

import androidx.compose.ui.input.key.Key_androidKt;

public final class kf {
    private kf() {
    }

    public static long a(int nativeKeyCode) {
        return Key_androidKt.Key(nativeKeyCode);
    }
}
