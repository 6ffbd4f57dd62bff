/*
 * Applies one gesture step to three MutableFloatState values, each cast to MutableFloatState, read with h and written with
 * i. The scale is multiplied by the zoom and bounded, and the pan's x and y are added to the two
 * offsets.
 */
package com.renvavik.maiot_android.ui.components.ai;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.geometry.Offset;

import com.google.android.gms.internal.mlkit_vision_barcode.qb_2;

import kotlin.jvm.functions.Function4;

public final class SwipeOffsetUpdater implements Function4 {
    public final MutableFloatState scale;
    public final MutableFloatState offsetX;
    public final MutableFloatState offsetY;

    public SwipeOffsetUpdater(MutableFloatState scale, MutableFloatState offsetX, MutableFloatState offsetY) {
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        Offset centroid = (Offset) obj;
        Offset pan = (Offset) obj2;
        float zoom = ((Float) obj3).floatValue();
        ((Float) obj4).floatValue();
        // Example: a scale of 2.0 and a zoom of 1.2 give 2.4, which is passed to qb_2.b with the
        // bounds 0.5 and 3.0.
        MutableFloatState scaleState = (MutableFloatState) this.scale;
        // Zoom is kept between 0.5x and 3x
        scaleState.setFloatValue(qb_2.b(scaleState.getFloatValue() * zoom, 0.5f, 3.0f));
        MutableFloatState offsetXState = (MutableFloatState) this.offsetX;
        // The pan offset packs x in the high and y in the low 32 bits
        offsetXState.setFloatValue(Float.intBitsToFloat((int) (pan.getPackedValue() >> 32)) + offsetXState.getFloatValue());
        MutableFloatState offsetYState = (MutableFloatState) this.offsetY;
        // The low 32 bits are masked with 4294967295L, that is 0xFFFFFFFF, before being
        // reinterpreted as the y float.
        offsetYState.setFloatValue(Float.intBitsToFloat((int) (pan.getPackedValue() & 4294967295L)) + offsetYState.getFloatValue());
        return d8.p_2.a;
    }
}
