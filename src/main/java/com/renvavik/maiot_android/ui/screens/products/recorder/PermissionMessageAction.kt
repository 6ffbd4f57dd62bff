/*
 * Shows a permission error on the HUD when invoked, with the message picked by an integer type
 * fixed at construction.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.StatusHolder

private class PermissionMessageAction(
    private val hudState: StatusHolder,
    private val context: android.content.Context,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> hudState.showError(context.getString(R.string.permission_bluetooth_unavailable_message))
            1 -> hudState.showError(context.getString(R.string.permission_bluetooth_unavailable_message))
            // Only type 2 picks the microphone-denied text; every other value, including unknown
            // ones, shows the Bluetooth-unavailable text.
            2 -> hudState.showError(context.getString(R.string.permission_microphone_denied_message))
            else -> hudState.showError(context.getString(R.string.permission_bluetooth_unavailable_message))
        }
    }
}
