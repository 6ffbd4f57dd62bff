/*
 * Wraps a no-argument callback in a Function0 whose invoke runs that callback, with the integer
 * kind choosing an optional side effect that runs first. Kind 4 calls ModelManager.resetState
 * before the callback. Kind 5 first passes the Idle state to AppContextHolder.downloadState
 * and 0 to downloadProgress. Every other kind only forwards to the callback, and that includes
 * values above 28 and negative values. Every path returns the same d8.p_2.a, so callers cannot
 * tell the kinds apart by the result.
 */
package com.renvavik.maiot_android.ui.components;

import android.content.Context;

import com.renvavik.maiot_android.data.manager.AppContextHolder;
import com.renvavik.maiot_android.data.manager.LimitCleared;
import com.renvavik.maiot_android.data.manager.UpdateManager;
import com.renvavik.maiot_android.data.manager.ModelManager;

import kotlin.jvm.functions.Function0;

public final class DispatchingAction implements Function0 {
    /**
     * Selects the branch in invoke. Only 4 and 5 add work, so any other number acts as a plain
     * forwarder.
     */
    public final int kind;
    /**
     * Runs exactly once per invoke and always last, after any reset that kind 4 or 5 performs.
     */
    public final Function0 functionCallback;

    public DispatchingAction(int i, Function0 functionCallback) {
        this.kind = i;
        this.functionCallback = functionCallback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 1:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 2:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 3:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 4:
                ModelManager modelManager = ModelManager.INSTANCE;
                // resetState is called statically, and the INSTANCE local plays no part in it. The
                // reset comes before the callback, so work inside the callback runs after the
                // model reset.
                ModelManager.resetState();
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 5:
                Context appContext = AppContextHolder.INSTANCE.getContext();
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = AppContextHolder.downloadState;
                // getClass() throws NullPointerException if the flow field is null. In that case
                // the branch fails here, before either write and before the callback.
                mutableStateFlow.getClass();
                // The Idle state goes to downloadState's k with null as the first argument,
                // and 0 then goes to downloadProgress the same way. Both calls finish before the
                // callback runs.
                mutableStateFlow.setValue(UpdateManager.DownloadState.Idle.INSTANCE);
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow2 = AppContextHolder.downloadProgress;
                mutableStateFlow2.getClass();
                mutableStateFlow2.setValue(0);
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 6:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 7:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 8:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 9:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 10:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 11:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 12:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 13:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 14:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 15:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 16:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 17:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 18:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 19:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 20:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 21:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 22:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 23:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 24:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 25:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 26:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 27:
                this.functionCallback.invoke();
                return d8.p_2.a;
            case 28:
                this.functionCallback.invoke();
                return d8.p_2.a;
            // Kinds 29 and above, and negative kinds, land here and only forward to the callback.
            default:
                this.functionCallback.invoke();
                return d8.p_2.a;
        }
    }
}
