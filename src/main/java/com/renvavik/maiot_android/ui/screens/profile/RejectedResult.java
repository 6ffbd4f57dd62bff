/*
 * Hands y6_2.i a click action, an enabled flag and inner content built from DeviceScreenBlocks
 * over the loading state. The click action is an OpenSettingsAction that captures the coroutine
 * scope, the context, the done callback and five state holders. The composer keeps it through M
 * and j0, and it is rebuilt only when the scope, context or onDone check reports a change.
 */
package com.renvavik.maiot_android.ui.screens.profile;

import android.content.Context;

import androidx.compose.material3.y6_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.renvavik.maiot_android.ui.components.OpenSettingsAction;
import com.renvavik.maiot_android.ui.screens.device.DeviceScreenBlocks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RejectedResult implements Function2 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Context context;
    public final Function0 onDone;
    public final MutableState textState;
    public final MutableState loadingState;
    public final MutableState resultState;
    public final MutableState errorState;
    public final MutableState dialogState;

    public RejectedResult(kotlinx.coroutines.CoroutineScope scope, Context context, Function0 onDone, MutableState textState, MutableState loadingState, MutableState resultState, MutableState errorState, MutableState dialogState) {
        this.scope = scope;
        this.context = context;
        this.onDone = onDone;
        this.textState = textState;
        this.loadingState = loadingState;
        this.resultState = resultState;
        this.errorState = errorState;
        this.dialogState = dialogState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changedFlags = (Integer) obj2;
        boolean enabled = false;
        // Flags whose two low bits equal 2 give false here. When P returns false for them, the
        // body is skipped and only S runs.
        boolean parametersChanged = (changedFlags & 3) != 2;
        Composer composerImpl = composer;
        if (composerImpl.shouldExecute(parametersChanged, changedFlags & 1)) {
            // enabled stays false when y returns true for the text or when loading is true. Both
            // states are read again on every call.
            boolean blank = v8.g_2.y((String) this.textState.getValue());
            if (!blank && !(Boolean) this.loadingState.getValue()) {
                enabled = true;
            }
            // Only scope, context and onDone feed the rebuild check. The five state holders go
            // into the action without being compared, so replacing only a holder keeps the stored
            // action.
            boolean invalid = composerImpl.changedInstance(this.scope);
            invalid = invalid | composerImpl.changedInstance(this.context);
            invalid = invalid | composerImpl.changed(this.onDone);
            Object onClick = composerImpl.rememberedValue();
            // rebuild the click action only when its captured inputs changed
            if (invalid || onClick == androidx.compose.runtime.m_2.a) {
                // The new action is stored with j0, so a later call whose check comes back false
                // gets it from M instead of building another.
                OpenSettingsAction action = new OpenSettingsAction(this.scope, this.context, this.onDone, this.loadingState, this.textState, this.resultState, this.errorState, this.dialogState);
                composerImpl.updateRememberedValue(action);
                onClick = action;
            }
            y6_2.i((Function0) onClick, null, enabled, null, null, null, null, null, null,
                    f1.r_2.e(-1442786100, new DeviceScreenBlocks(this.loadingState, 10), composerImpl), composerImpl,
                    805306368, 506);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
