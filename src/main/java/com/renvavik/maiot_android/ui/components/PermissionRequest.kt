package com.renvavik.maiot_android.ui.components

/** The runtime-permission gate rememberPermissionRequest returns: launch runs the action once the permissions are held. */
fun interface PermissionRequest : DenialReason {
    fun launch(action: () -> Unit)

    override fun request(action: () -> Unit) = launch(action)
}

/** The Bluetooth gate rememberBluetoothPrerequisite returns: permissions, adapter on, location where needed. */
fun interface BluetoothRequest {
    fun launch(action: () -> Unit)
}
