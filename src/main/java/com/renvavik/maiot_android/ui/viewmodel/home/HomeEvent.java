/*
 * Empty abstract base that home-screen event types such as HomeIdleEvent and ShowToastRes extend.
 */
package com.renvavik.maiot_android.ui.viewmodel.home;

public abstract class HomeEvent {
}
