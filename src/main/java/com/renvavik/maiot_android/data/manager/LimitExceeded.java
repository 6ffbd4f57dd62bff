/*
 * Field-free UsageLimitState singleton; its opposite state is LimitCleared.
 */
package com.renvavik.maiot_android.data.manager;

public final class LimitExceeded extends UsageLimitState {

    public static final LimitExceeded INSTANCE = new LimitExceeded();
}
