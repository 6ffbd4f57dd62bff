/*
 * Field-free ActionResult singleton; compare with INSTANCE to detect cancellation.
 */
package com.renvavik.maiot_android.data.manager;

public final class CancelledResult extends ActionResult {

    public static final CancelledResult INSTANCE = new CancelledResult();
}
