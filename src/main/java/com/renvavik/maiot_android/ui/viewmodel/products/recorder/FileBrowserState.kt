/* The RCSP recorder's folder browser as runtime.ComposeLambda kinds 9-10 read it: its view model and state, the path, the folder's items and the page title (the card's). */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

typealias FileBrowserViewModel = RecorderViewModel
typealias FileBrowserState = RecorderUiState

val RecorderUiState.pathSegments get() = currentPath
val RecorderUiState.items get() = currentBrowseItems
val RecorderUiState.title get() = cardTitle
