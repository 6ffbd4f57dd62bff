package com.renvavik.maiot_android.data.manager;

/**
 * Field-free UsageLimitState singleton, paired with LimitExceeded.
 */
public final class LimitCleared extends UsageLimitState {

    public static final LimitCleared INSTANCE = new LimitCleared();
}
