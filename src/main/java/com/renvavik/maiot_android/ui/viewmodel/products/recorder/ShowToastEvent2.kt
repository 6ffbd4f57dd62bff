/*
 * A UiState event carrying a toast message and whether it reports an error.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

data class ShowToastEvent2(val message: UiMessage, val isError: Boolean) : UiState() {
    override fun toString(): String = "ShowToast(message=$message, isError=$isError)"
}
