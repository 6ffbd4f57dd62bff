/*
 * Stateless recorder event, always used through its single shared INSTANCE.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public final class ResetErrorEvent extends RecorderEvent {
    public static final ResetErrorEvent INSTANCE = new ResetErrorEvent();
}
