package com.renvavik.maiot_android.utils

/** Why the app asks for runtime permissions; picks the permissions and the disclosure texts. */
enum class PermissionPurpose { CAMERA, BLUETOOTH_DISCOVERY, BLUETOOTH_CONNECT, MICROPHONE }

/** A Bluetooth operation gated by rememberBluetoothPrerequisite. */
enum class BluetoothOperation {
    DISCOVERY_AND_CONNECT, CONNECT_ONLY;

    fun permissionPurpose(): PermissionPurpose =
        if (this == DISCOVERY_AND_CONNECT) PermissionPurpose.BLUETOOTH_DISCOVERY else PermissionPurpose.BLUETOOTH_CONNECT
}
