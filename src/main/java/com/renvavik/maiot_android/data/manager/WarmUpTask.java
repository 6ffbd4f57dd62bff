package com.renvavik.maiot_android.data.manager;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** MainActivity's second start step, run as a suspend block on the IO dispatcher: the stored account's phone. */
public final class WarmUpTask implements Function2<Object, Continuation<? super String>, Object> {
    public WarmUpTask(int arity, Continuation<?> continuation) {
    }

    @Override
    public Object invoke(Object scope, Continuation<? super String> continuation) {
        return LoginStateKt.getCurrentPhone(UserDataManager.INSTANCE);
    }
}
