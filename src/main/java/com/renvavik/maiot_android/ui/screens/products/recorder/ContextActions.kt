package com.renvavik.maiot_android.ui.screens.products.recorder

/** The recorder top bar's confirm actions under the name the compact top bar builds them by. */
typealias ContextActions = RecorderConfirmAction
