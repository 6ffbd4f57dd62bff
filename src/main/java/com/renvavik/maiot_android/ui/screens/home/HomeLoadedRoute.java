/*
 * Holds the one shared HomeLoadedRoute in the static instance field.
 */
package com.renvavik.maiot_android.ui.screens.home;

public final class HomeLoadedRoute extends HomeRoute {
    public static final HomeLoadedRoute instance = new HomeLoadedRoute();
}
