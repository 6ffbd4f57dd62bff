/*
 * The MGSP test's recording state: IDLE until the device's OPUS stream starts, RECORDING while its
 * packets are counted and decoded.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

/**
 * Named BleConnectionState by the switch table the profile screens build over it
 * (BleStateMapping: ordinal 1, RECORDING, is its one case; the table's decompiled text names every
 * constant IDLE, as the other switch tables do).
 */
enum class BleConnectionState { IDLE, RECORDING }

/** The name the MGSP test's view model, callbacks and screens use. */
typealias BleConnectState = BleConnectionState
