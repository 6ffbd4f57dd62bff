/* The BLE test's file-list header (runtime.j2_2 kind 14 builds it with kind 1): DeviceScreenBlocks. */
package com.renvavik.maiot_android.ui.screens.device

typealias DeviceHeaderContent = DeviceScreenBlocks
