/*
 * The recording UI state. INSTANCE holds the only instance, built once in the static initializer.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public final class RecordingState extends UiState {
    public static final RecordingState INSTANCE;

    static {
        RecordingState instance = new RecordingState();
        INSTANCE = instance;
    }
}
