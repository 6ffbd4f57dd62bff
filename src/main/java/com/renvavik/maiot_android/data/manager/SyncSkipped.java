/*
 * Field-free SyncOutcome singleton; compare against INSTANCE to detect it.
 */
package com.renvavik.maiot_android.data.manager;

public final class SyncSkipped extends SyncOutcome {

    public static final SyncSkipped INSTANCE = new SyncSkipped();
}
