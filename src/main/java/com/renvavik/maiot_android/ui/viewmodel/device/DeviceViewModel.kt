package com.renvavik.maiot_android.ui.viewmodel.device

/** The direct-burn catalog and connect view model under the name the catalog page uses. */
typealias DeviceViewModel = MachineCodeViewModel
