/*
 * Applies one gesture step to three m1_2 values, each cast to f3_2, read with h and written with
 * i. The scale is multiplied by the zoom and bounded, and the pan's x and y are added to the two
 * offsets.
 */
package com.renvavik.maiot_android.ui.components.ai;

import androidx.compose.runtime.f3_2;
import androidx.compose.runtime.m1_2;

import com.google.android.gms.internal.mlkit_vision_barcode.qb_2;

import kotlin.jvm.functions.Function4;

public final class SwipeOffsetUpdater implements Function4 {
    public final m1_2 scale;
    public final m1_2 offsetX;
    public final m1_2 offsetY;

    public SwipeOffsetUpdater(m1_2 scale, m1_2 offsetX, m1_2 offsetY) {
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        i1.b_2 centroid = (i1.b_2) obj;
        i1.b_2 pan = (i1.b_2) obj2;
        float zoom = ((Float) obj3).floatValue();
        ((Float) obj4).floatValue();
        // Example: a scale of 2.0 and a zoom of 1.2 give 2.4, which is passed to qb_2.b with the
        // bounds 0.5 and 3.0.
        f3_2 scaleState = (f3_2) this.scale;
        // Zoom is kept between 0.5x and 3x
        scaleState.i(qb_2.b(scaleState.h() * zoom, 0.5f, 3.0f));
        f3_2 offsetXState = (f3_2) this.offsetX;
        // The pan offset packs x in the high and y in the low 32 bits
        offsetXState.i(Float.intBitsToFloat((int) (pan.a >> 32)) + offsetXState.h());
        f3_2 offsetYState = (f3_2) this.offsetY;
        // The low 32 bits are masked with 4294967295L, that is 0xFFFFFFFF, before being
        // reinterpreted as the y float.
        offsetYState.i(Float.intBitsToFloat((int) (pan.a & 4294967295L)) + offsetYState.h());
        return d8.p_2.a;
    }
}
