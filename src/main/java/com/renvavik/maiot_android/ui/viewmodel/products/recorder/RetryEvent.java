/*
 * Stateless recorder event with one shared INSTANCE and no fields.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public final class RetryEvent extends RecorderEvent {
    public static final RetryEvent INSTANCE = new RetryEvent();
}
