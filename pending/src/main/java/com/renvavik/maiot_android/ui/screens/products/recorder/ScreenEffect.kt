// The branch of ScreenEffect.kt left out of src/main/java (the rest of the file is back there), kept verbatim.
package com.renvavik.maiot_android.ui.screens.products.recorder

import app.lifecycle.ContentState
import ui.compose.host.ComposeHostHolder
import ui.compose.host.HostDisposer

// Index 1, left out: activity-compose BackHandler's private LifecycleStartEffect lambda (BackHandlerKt.BackHandler$lambda$3$0) over ComposeBackHandler (package-private), whose callbacks ComposeHostHolder/HostDisposer stand for.
            else -> {
                // The casts throw ClassCastException if a caller pairs an index with the wrong
                // argument types.
                val uiState = ps as ContentState
                val bluetoothViewModel = file as ComposeHostHolder
                bluetoothViewModel.handler.isEnabled = value
                bluetoothViewModel.callbacks.setValue(value)
                return HostDisposer(uiState, bluetoothViewModel)
            }
