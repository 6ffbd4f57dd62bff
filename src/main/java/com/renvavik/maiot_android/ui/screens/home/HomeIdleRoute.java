/*
 * Holds the one shared HomeIdleRoute in the static instance field.
 */
package com.renvavik.maiot_android.ui.screens.home;

public final class HomeIdleRoute extends HomeRoute {
    public static final HomeIdleRoute instance = new HomeIdleRoute();
}
