/*
 * Names the recorder state and callers use for types written once elsewhere: the device file
 * list items, local browse items, recordings list, settings schema rows, log lines and the
 * machine-code probe's result.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.utils.OtgFileItem

typealias WifiFileInfo = DeviceFileItem
typealias BrowseItem = OtgFileItem
typealias TranscriptionRecord = OtgFileItem
typealias ScreenSchema = SettingDp
typealias SettingItem = SettingDp
typealias LogEntry = String
typealias FolderItem = DeviceFileItem
typealias MachineCodeResult = MgRcspMachineCodeResult

/** How the device answered the machine-code probe. */
enum class MachineCodeOutcome { SUCCESS, EMPTY, OUTER_ERROR, FORMAT_ERROR, DEVICE_ERROR, SEND_ERROR, TIMEOUT }
