/*
 * Abstract base type with no members, extended by every recorder event class.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public abstract class RecorderEvent {
}
