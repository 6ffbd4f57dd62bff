/*
 * Composable slot that wraps the update dialog's body. invoke receives a composer and changed
 * flags, then either emits content or skips. When it emits, it passes a modifier padded by 16 to
 * y6_2.c, along with a content lambda built from UpdateDialogContent. That lambda receives every
 * captured model, state holder, flag, dismiss callback and scope. The content lambda is rebuilt
 * from the same captured references on every rendering pass.
 */
package com.renvavik.maiot_android.ui.components;

import android.content.Context;

import androidx.compose.foundation.layout.k2_2;
import androidx.compose.material3.y6_2;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.S0_2Kt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextInputSection implements Function2 {
    public final app.model.UpdateInfo model;
    public final CallbackHolder callbackHolder;
    public final Context context;
    public final State state;
    public final MutableState mutableState;
    public final State otherState;
    public final boolean enabled;
    public final Function0 onDismiss;
    public final kotlinx.coroutines.CoroutineScope scope;

    /**
     * state and state2 arrive as o1_2 but are stored in v3_2 fields. All nine values reach
     * UpdateDialogContent in the same order they are given here.
     */
    public TextInputSection(app.model.UpdateInfo model, CallbackHolder callbackHolder, Context context, MutableState state, MutableState observableValue, MutableState state2, boolean z, Function0 function0, kotlinx.coroutines.CoroutineScope coroutineScope) {
        this.model = model;
        this.callbackHolder = callbackHolder;
        this.context = context;
        this.state = state;
        this.mutableState = observableValue;
        this.otherState = state2;
        this.enabled = z;
        this.onDismiss = function0;
        this.scope = coroutineScope;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // Rendering is skipped only when the low two bits equal 2. For example, changed = 2 or 6
        // gives false, while 0, 1 or 3 gives true. Bit 1 is passed on separately as forceFlag.
        boolean shouldRender = (changed & 3) != 2;
        int forceFlag = changed & 1;
        Composer composerImpl = composer;
        // Skip rendering when the composer reports no changes
        if (composerImpl.shouldExecute(shouldRender, forceFlag)) {
            androidx.compose.ui.Modifier modifier = k2_2.c(androidx.compose.ui.r_2.a, 1.0f);
            // The same 16 serves both as the padding around the modifier and as the argument to
            // v0.e_2.a.
            float padding = 16;
            y6_2.c(androidx.compose.foundation.layout.c_2.o(modifier, padding), v0.e_2.a(padding), y6_2.m(S0_2Kt.getP((ColorScheme) composerImpl.consume(androidx.compose.material3.u0_2.a)), composerImpl, 0), null, null, f1.r_2.e(2039261559, new UpdateDialogContent(this.model, this.callbackHolder, this.context, this.state, this.mutableState, this.otherState, this.enabled, this.onDismiss, this.scope), composerImpl), composerImpl, 196614, 24);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return d8.p_2.a;
    }
}
