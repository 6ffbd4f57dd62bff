/*
 * Empty abstract base with no members; subclasses represent scan results.
 */
package com.renvavik.maiot_android.data.manager;

public abstract class ScanOutcome extends BindOutcome {
}
