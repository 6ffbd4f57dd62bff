/*
 * Exposes one of two SplashActivity composables as a two-argument function: index 0 calls the
 * screen composable and any other index the content composable. The Composer and the integer
 * second argument are passed straight through.
 */
package com.renvavik.maiot_android;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Composable content of SplashActivity, selected by index.
 */
public final class SplashInvokeAdapter implements Function2 {
    public final int switching_field;
    public final SplashActivity this_field;

    public SplashInvokeAdapter(SplashActivity activity, int i) {
        this.switching_field = i;
        this.this_field = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any index other than 0, not only 1, goes to access$SplashContent.
        int i = this.switching_field;
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        switch (i) {
            case 0:
                return SplashActivity.access$SplashScreen(this.this_field, composer, intValue);
            default:
                return SplashActivity.access$SplashContent(this.this_field, composer, intValue);
        }
    }
}
