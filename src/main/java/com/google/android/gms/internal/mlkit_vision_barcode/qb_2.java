// kotlin.ranges.RangesKt under its obfuscated name: b = Float.coerceIn(min, max).
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class qb_2 {
    private qb_2() {
    }

    public static float b(float value, float min, float max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }
}
