/*
 * Holds the arguments for one of three composable calls and replays them through a single
 * Function2, choosing by kind. Kind 0 calls bc.a with a recording item, 1 forwards four stored
 * values to a q_2 content, and the default calls yb.a. The five Object fields change meaning with
 * kind, so each branch casts them to the types its constructor was given.
 */
package com.renvavik.maiot_android.ui.components.cards;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.n_2;
import androidx.compose.ui.u_2;

import app.entity.RecordingEntity;

import com.google.android.gms.internal.mlkit_common.bc;
import com.google.android.gms.internal.mlkit_vision_barcode.yb;

import d8.p_2;

import f1.q_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CardComposeAction implements Function2 {
    public final int kind;
    public final Object description;
    /**
     * The caller's changed bits, or for kind 2 the final int argument of yb.a.
     */
    public final int fileName;
    public final Object file;
    public final Object pulseFraction;
    public final Object repositionScroll;
    public final Object value;

    /**
     * Sets kind 2 and stores its five values under the field names that branch reads; changed is
     * not kept.
     */
    public CardComposeAction(u_2 value, String repositionScroll, Function0 description, String file, Function0 pulseFraction, int changed, int fileName) {
        this.kind = 2;
        this.value = value;
        this.repositionScroll = repositionScroll;
        this.description = description;
        this.file = file;
        this.pulseFraction = pulseFraction;
        this.fileName = fileName;
    }

    /**
     * Constructor for kinds 0 and 1. Arguments land in description, file, pulseFraction,
     * repositionScroll and value, in that order. For kind 0, obj must therefore be a
     * RecordingEntity and obj4 a String.
     */
    public CardComposeAction(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int fileName, int kind) {
        this.kind = kind;
        this.description = obj;
        this.file = obj2;
        this.pulseFraction = obj3;
        this.repositionScroll = obj4;
        this.value = obj5;
        this.fileName = fileName;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                RecordingEntity item = (RecordingEntity) this.description;
                Function1 onClick = (Function1) this.file;
                Function1 onLog = (Function1) this.pulseFraction;
                String path = (String) this.repositionScroll;
                u_2 modifier = (u_2) this.value;
                n_2 composer = (n_2) obj;
                ((Integer) obj2).intValue();
                bc.a(item, onClick, onLog, path, modifier, composer, d0_2.x(this.fileName | 1));
                break;
            case 1:
                // Forwards the stored arguments to the wrapped composable content
                q_2 inputContent = (q_2) this.description;
                n_2 composer2 = (n_2) obj;
                ((Integer) obj2).intValue();
                // Unlike kind 0, the 1 bit is ORed onto the result of d0_2.x rather than into its
                // argument.
                int changedFlags = d0_2.x(this.fileName) | 1;
                inputContent.e(this.file, this.pulseFraction, this.repositionScroll, this.value, composer2, changedFlags);
                break;
            default:
                u_2 outP = (u_2) this.value;
                String value = (String) this.repositionScroll;
                Function0 start = (Function0) this.description;
                String repositionScroll = (String) this.file;
                Function0 recording = (Function0) this.pulseFraction;
                n_2 composer3 = (n_2) obj;
                ((Integer) obj2).intValue();
                // d0_2.x gets the constant 1 here, and fileName goes through untouched as a
                // separate trailing argument.
                yb.a(outP, value, start, repositionScroll, recording, composer3, d0_2.x(1), this.fileName);
                break;
        }
        return p_2.a;
    }
}
