package com.renvavik.maiot_android.ui.screens.products.recorder

/** The files sheet's share row (RecorderBottomSheetContent): RecorderFileActions, kind 0 shares the selected file. */
typealias SessionResult = RecorderFileActions
