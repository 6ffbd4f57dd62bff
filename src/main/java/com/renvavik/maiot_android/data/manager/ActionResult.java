/*
 * Empty abstract base shared by action result types such as CancelledResult.
 */
package com.renvavik.maiot_android.data.manager;

public abstract class ActionResult extends BindOutcome {
}
