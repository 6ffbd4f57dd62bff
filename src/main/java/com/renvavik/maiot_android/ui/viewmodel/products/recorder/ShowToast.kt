/*
 * Recorder event carrying a message and an error flag.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

data class ShowToast(val message: UiMessage, val isError: Boolean) : RecorderEvent()
