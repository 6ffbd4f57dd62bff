/*
 * The saved UI state. It has one shared INSTANCE, created during class initialization.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public final class SavedState extends UiState {
    public static final SavedState INSTANCE;

    static {
        SavedState instance = new SavedState();
        INSTANCE = instance;
    }
}
