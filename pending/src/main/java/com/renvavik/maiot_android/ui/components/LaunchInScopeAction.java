/*
 * Starts background work in a captured coroutine scope when invoked. Kind 0 launches an
 * AppDataPreloader. Any other kind first passes LimitCleared.INSTANCE and 0 to AppContextHolder's
 * downloadState and downloadProgress flows, then launches a ContextWarmupAction.
 */
package com.renvavik.maiot_android.ui.components;

import android.content.Context;

import com.renvavik.maiot_android.data.manager.AppContextHolder;
import com.renvavik.maiot_android.data.manager.LimitCleared;

import kotlin.jvm.functions.Function0;

public final class LaunchInScopeAction implements Function0 {
    public final int kind;
    public final kotlinx.coroutines.w_2 scope;

    public LaunchInScopeAction(kotlinx.coroutines.w_2 coroutineScope, int i) {
        this.kind = i;
        this.scope = coroutineScope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The coroutine body is the only non-null object passed to a0_2.m. The two middle
                // arguments are null and the last is 3.
                kotlinx.coroutines.a0_2.m(this.scope, null, null, new AppDataPreloader(2, null), 3);
                return d8.p_2.a;
            default:
                Context appContext = AppContextHolder.context;
                kotlinx.coroutines.flow.s0_2 mutableStateFlow = AppContextHolder.downloadState;
                mutableStateFlow.getClass();
                // Both flow calls run synchronously before the launch, so they have finished
                // before the warmup work starts.
                mutableStateFlow.k(null, LimitCleared.INSTANCE);
                kotlinx.coroutines.flow.s0_2 mutableStateFlow2 = AppContextHolder.downloadProgress;
                mutableStateFlow2.getClass();
                mutableStateFlow2.k(null, 0);
                kotlinx.coroutines.a0_2.m(this.scope, null, null, new ContextWarmupAction(2, null), 3);
                return d8.p_2.a;
        }
    }
}
