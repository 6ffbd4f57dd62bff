/*
 * Starts background work in a captured coroutine scope when invoked. Kind 0 launches an
 * AppDataPreloader. Any other kind first passes the Idle state and 0 to AppContextHolder's
 * downloadState and downloadProgress flows, then launches a ContextWarmupAction.
 */
package com.renvavik.maiot_android.ui.components;

import android.content.Context;

import com.renvavik.maiot_android.data.manager.AppContextHolder;
import com.renvavik.maiot_android.data.manager.LimitCleared;
import com.renvavik.maiot_android.data.manager.UpdateManager;

import kotlin.jvm.functions.Function0;

public final class LaunchInScopeAction implements Function0 {
    public final int kind;
    public final kotlinx.coroutines.CoroutineScope scope;

    public LaunchInScopeAction(kotlinx.coroutines.CoroutineScope coroutineScope, int i) {
        this.kind = i;
        this.scope = coroutineScope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The coroutine body is the only non-null object passed to a0_2.m. The two middle
                // arguments are null and the last is 3.
                kotlinx.coroutines.a0_2.m(this.scope, null, null, (kotlin.jvm.functions.Function2) (s, c) -> AppDataPreloaderKt.preloadAppData((kotlin.coroutines.Continuation) c), 3);
                return d8.p_2.a;
            default:
                Context appContext = AppContextHolder.INSTANCE.getContext();
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = AppContextHolder.downloadState;
                mutableStateFlow.getClass();
                // Both flow calls run synchronously before the launch, so they have finished
                // before the warmup work starts.
                mutableStateFlow.setValue(UpdateManager.DownloadState.Idle.INSTANCE);
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow2 = AppContextHolder.downloadProgress;
                mutableStateFlow2.getClass();
                mutableStateFlow2.setValue(0);
                kotlinx.coroutines.a0_2.m(this.scope, null, null, ContextWarmupActionKt.getContextWarmupAction(), 3);
                return d8.p_2.a;
        }
    }
}
