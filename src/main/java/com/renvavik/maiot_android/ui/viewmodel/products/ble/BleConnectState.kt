/*
 * The MGSP test's recording state: IDLE until the device's OPUS stream starts, RECORDING while its
 * packets are counted and decoded.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

enum class BleConnectState { IDLE, RECORDING }
