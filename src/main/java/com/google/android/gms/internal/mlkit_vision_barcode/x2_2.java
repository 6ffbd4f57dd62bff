/*
 * slf4j's MessageFormatter.deeplyAppendParameter under the name the first commit calls: appends one
 * argument the way slf4j renders it into a "{}" placeholder (arrays expanded, cycles cut).
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import java.util.Map;

import org.slf4j.helpers.MessageFormatter;

public final class x2_2 {
    private x2_2() {
    }

    public static void a(StringBuilder sb, Object value, Map<Object[], Object> seen) {
        sb.append(MessageFormatter.arrayFormat("{}", new Object[] {value}, null).getMessage());
    }
}
