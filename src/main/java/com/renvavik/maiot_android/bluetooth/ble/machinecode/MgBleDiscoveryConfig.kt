package com.renvavik.maiot_android.bluetooth.ble.machinecode

/** The BLE parameters tb_2 builds from the server's discovery profile. */
typealias MgBleDiscoveryConfig = MachineCodeBleParameters
