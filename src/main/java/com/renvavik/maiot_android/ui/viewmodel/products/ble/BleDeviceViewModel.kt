/*
 * ResultDispatcher's selector 1: the BLE device view model that merges streamed sentences itself,
 * which is the MGSP test's view model (its sentenceUpdateLambda).
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

typealias BleDeviceViewModel = MgspViewModel
