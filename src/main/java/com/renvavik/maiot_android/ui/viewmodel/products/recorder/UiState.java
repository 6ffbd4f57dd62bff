/*
 * An abstract, memberless supertype shared by the recorder UI state classes.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public abstract class UiState {
}
