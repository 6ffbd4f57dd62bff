package com.renvavik.maiot_android.data.manager

/** State of the Bluetooth connection that BluetoothConnectionManager reports. */
enum class ConnectionState {
    DISCONNECTED,
    DISCONNECTING,
}
