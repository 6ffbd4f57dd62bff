package com.renvavik.maiot_android.data.manager;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** MainActivity's start-route check, run as a suspend block on the IO dispatcher: whether a login is stored. */
public final class PrefetchTask implements Function2<Object, Continuation<? super Boolean>, Object> {
    public PrefetchTask(int arity, Continuation<?> continuation) {
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Boolean> continuation) {
        return LoginStateKt.isLoggedIn(UserDataManager.INSTANCE, continuation);
    }
}
