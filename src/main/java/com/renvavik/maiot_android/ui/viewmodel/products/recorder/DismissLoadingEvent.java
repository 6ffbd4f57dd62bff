/*
 * Stateless recorder event, reached only through its shared INSTANCE.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public final class DismissLoadingEvent extends RecorderEvent {
    public static final DismissLoadingEvent INSTANCE = new DismissLoadingEvent();
}
