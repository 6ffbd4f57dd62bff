/*
 * Delivers a stored index when invoked. Kinds 0 and 1 pass it, boxed as an Integer, to a Function1
 * callback. Kind 2 hands it to the i method of an n1_2 state, cast to h3_2.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RecorderIndexAction implements Function0 {
    public final int kind;
    public final Object callback;
    public final int index;

    /**
     * This constructor always sets kind 2, so callback holds an n1_2 and only the default branch
     * may read it.
     */
    public RecorderIndexAction(int index, MutableIntState indexState) {
        this.kind = 2;
        this.index = index;
        this.callback = indexState;
    }

    /**
     * With this constructor, kind should be 0 or 1, because any other value sends a Function1 into
     * the default branch, and its cast then throws ClassCastException.
     */
    public RecorderIndexAction(int index, int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Cases 0 and 1 are identical apart from their local names.
        switch (this.kind) {
            case 0:
                Function1 callbackFunction = (Function1) this.callback;
                callbackFunction.invoke(Integer.valueOf(this.index));
                return Unit.INSTANCE;
            case 1:
                Function1 indexCallback = (Function1) this.callback;
                indexCallback.invoke(Integer.valueOf(this.index));
                return Unit.INSTANCE;
            // The cast to h3_2 throws ClassCastException if the stored n1_2 is not an h3_2.
            default:
                // Writes the index into the held state
                ((MutableIntState) this.callback).setIntValue(this.index);
                return Unit.INSTANCE;
        }
    }
}
