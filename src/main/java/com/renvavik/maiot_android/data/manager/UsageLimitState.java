package com.renvavik.maiot_android.data.manager;

/**
 * Empty abstract base extended by the LimitExceeded and LimitCleared singletons.
 */
public abstract class UsageLimitState {
}
