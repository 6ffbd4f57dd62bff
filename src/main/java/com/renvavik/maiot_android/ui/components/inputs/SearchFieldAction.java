/*
 * Search field action whose behavior depends on which constructor built it. The typed constructor
 * sets kind 1: invoke reads the enabled and loading states and, only if allowed, starts kc.b with
 * the context, coroutine scope and all field states. The String-based constructor sets kind 0:
 * invoke forwards its values to hc.c with no guard. Several fields are declared Object and hold
 * different types per kind, so each branch casts them back.
 */
package com.renvavik.maiot_android.ui.components.inputs;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.google.android.gms.internal.mlkit_common.hc;
import com.google.android.gms.internal.mlkit_common.kc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class SearchFieldAction implements Function0 {
    public final int kind;
    /**
     * Holds a State for kind 1 but a String for kind 0; the same sharing applies to context, scope,
     * errorState, text, visibility, hasFocus and onAction.
     */
    public final Object enabledState;
    public final MutableState isLoading;
    public final Object context;
    public final Object scope;
    public final MutableState focusState;
    public final Object errorState;
    public final Object text;
    public final Object visibility;
    public final Object hasFocus;
    public final Object onAction;

    public SearchFieldAction(State enabledState, MutableState isLoading, Context context, CoroutineScope scope, MutableState focusState,
            MutableState errorState, MutableState text, MutableState visibility, MutableState hasFocus, Function0 onAction) {
        this.kind = 1;
        this.enabledState = enabledState;
        this.isLoading = isLoading;
        this.context = context;
        this.scope = scope;
        this.focusState = focusState;
        this.errorState = errorState;
        this.text = text;
        this.visibility = visibility;
        this.hasFocus = hasFocus;
        this.onAction = onAction;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // These casts succeed only because the kind 0 constructor stored exactly these
                // types; hc.c takes them in a different order from the field declarations.
                hc.c((String) this.enabledState, (Function1) this.hasFocus, this.isLoading, (String) this.context,
                        (InputKind) this.onAction, (String) this.scope, (String) this.errorState, (String) this.text,
                        (String) this.visibility, this.focusState);
                return d8.p_2.a;
            default: {
                State enabled = (State) this.enabledState;
                Context ctx = (Context) this.context;
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                MutableState errors = (MutableState) this.errorState;
                MutableState textState = (MutableState) this.text;
                MutableState visible = (MutableState) this.visibility;
                MutableState focused = (MutableState) this.hasFocus;
                Function0 callback = (Function0) this.onAction;
                // Runs only when enabled and not already loading
                if ((Boolean) enabled.getValue()) {
                    MutableState loading = this.isLoading;
                    if (!(Boolean) loading.getValue()) {
                        // loading is passed along with focusState, so kc.b receives the same state
                        // objects this action just tested.
                        kc.b(ctx, coroutineScope, this.focusState, errors, textState, visible, focused, loading,
                                callback);
                    }
                }
                return d8.p_2.a;
            }
        }
    }

    public SearchFieldAction(String enabledState, Function1 hasFocus, MutableState isLoading, String context,
            InputKind onAction, String scope, String errorState, String text, String visibility, MutableState focusState) {
        this.kind = 0;
        this.enabledState = enabledState;
        this.hasFocus = hasFocus;
        this.isLoading = isLoading;
        this.context = context;
        this.onAction = onAction;
        this.scope = scope;
        this.errorState = errorState;
        this.text = text;
        this.visibility = visibility;
        this.focusState = focusState;
    }
}
