/*
 * Abstract base with no members, extended by the idle and loaded route singletons.
 */
package com.renvavik.maiot_android.ui.screens.home;

public abstract class HomeRoute {
}
