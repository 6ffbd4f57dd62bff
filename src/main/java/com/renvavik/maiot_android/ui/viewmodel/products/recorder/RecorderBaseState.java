/*
 * An empty abstract type that declares no members.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public abstract class RecorderBaseState {
}
