/*
 * Stateless HomeEvent singleton, used through INSTANCE, that carries no data.
 */
package com.renvavik.maiot_android.ui.viewmodel.home;

public final class HomeIdleEvent extends HomeEvent {
    public static final HomeIdleEvent INSTANCE = new HomeIdleEvent();
}
