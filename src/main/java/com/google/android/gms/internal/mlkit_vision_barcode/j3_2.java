/*
 * BouncyCastle's Arrays under its obfuscated name: a(bytes) = Arrays.clone(bytes).
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import org.bouncycastle.util.Arrays;

public final class j3_2 {
    private j3_2() {
    }

    public static byte[] a(byte[] data) {
        return Arrays.clone(data);
    }
}
