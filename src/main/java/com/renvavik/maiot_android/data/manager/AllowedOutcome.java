/*
 * Field-free UsageOutcome singleton, the counterpart of the data-carrying DeniedOutcome.
 */
package com.renvavik.maiot_android.data.manager;

public final class AllowedOutcome extends UsageOutcome {

    public static final AllowedOutcome INSTANCE = new AllowedOutcome();
}
