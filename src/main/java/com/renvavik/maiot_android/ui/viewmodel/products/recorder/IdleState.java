/*
 * A stateless UI state. INSTANCE is its single shared instance, created when the class loads.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public final class IdleState extends UiState {
    public static final IdleState INSTANCE;

    static {
        IdleState instance = new IdleState();
        INSTANCE = instance;
    }
}
