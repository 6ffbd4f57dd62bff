// The model-download states under the names the dialogs test them by.
package com.renvavik.maiot_android.data.manager

typealias DownloadingState = ModelDownloadState.Downloading
typealias ExtractingState = ModelDownloadState.Extracting
typealias CompletedState = ModelDownloadState.AllSuccess
