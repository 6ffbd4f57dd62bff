package com.renvavik.maiot_android.ui.screens.products.recorder

/** The smart recorder's view-model actions under the name the event and start code use. */
typealias ErrorAction = ViewModelActions
