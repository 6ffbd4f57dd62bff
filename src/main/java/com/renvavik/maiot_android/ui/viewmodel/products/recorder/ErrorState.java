/*
 * The error UI state. INSTANCE is the single instance, set up once by the static block.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public final class ErrorState extends UiState {
    public static final ErrorState INSTANCE;

    static {
        ErrorState instance = new ErrorState();
        INSTANCE = instance;
    }
}
