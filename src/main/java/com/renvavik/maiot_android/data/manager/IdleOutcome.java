/*
 * Stateless ScanOutcome singleton; share INSTANCE rather than creating new ones.
 */
package com.renvavik.maiot_android.data.manager;

public final class IdleOutcome extends ScanOutcome {

    public static final IdleOutcome INSTANCE = new IdleOutcome();
}
