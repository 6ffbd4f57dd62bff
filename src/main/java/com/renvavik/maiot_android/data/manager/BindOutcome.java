/*
 * Empty abstract base for bind results such as AcceptedOutcome.
 */
package com.renvavik.maiot_android.data.manager;

public abstract class BindOutcome {
}
