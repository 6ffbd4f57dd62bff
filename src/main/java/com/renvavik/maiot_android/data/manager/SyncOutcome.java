/*
 * Empty abstract base type for sync results such as SyncSkipped.
 */
package com.renvavik.maiot_android.data.manager;

public abstract class SyncOutcome {
}
