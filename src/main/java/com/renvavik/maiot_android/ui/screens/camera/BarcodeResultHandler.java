/*
 * Handles a list of scanned barcodes. Each raw value that is non-null and for which v8.g_2.y
 * returns false is sent to the AudioListLambda held in the buffer's c field, after the buffer's a
 * field is set to the stored cooldown.
 */
package com.renvavik.maiot_android.ui.screens.camera;

import androidx.compose.foundation.lazy.layout.q1_2;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.renvavik.maiot_android.ui.components.AudioListLambda;

import d8.p_2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class BarcodeResultHandler implements Function1 {
    public final q1_2 $barcodeBuffer;
    public final long $scanCooldown;

    public BarcodeResultHandler(q1_2 barcodeBuffer, long j) {
        this.$barcodeBuffer = barcodeBuffer;
        this.$scanCooldown = j;
    }

    @Override
    public final Object invoke(Object barcodes) {
        for (Barcode barcode : (List<Barcode>) barcodes) {
            String result = barcode.getRawValue();

            // Every accepted barcode in the list is forwarded, not just the first one, and each
            // accepted barcode writes the cooldown again.
            if (result != null && !v8.g_2.y(result)) {
                q1_2 buffer = this.$barcodeBuffer;
                buffer.a = this.$scanCooldown;
                ((AudioListLambda) buffer.c).invoke(result);
            }
        }
        return p_2.a;
    }
}
