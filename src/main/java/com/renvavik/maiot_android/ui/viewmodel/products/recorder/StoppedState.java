/*
 * The stopped UI state. It is a singleton exposed through INSTANCE, created at class load.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public final class StoppedState extends UiState {
    public static final StoppedState INSTANCE;

    static {
        StoppedState instance = new StoppedState();
        INSTANCE = instance;
    }
}
