/*
 * The merged SDK callbacks under the names RecorderViewModel2 builds them by (its kind 2): the RCSP
 * event callback DeviceEventCallback, the file-browse observer FileBrowseObserver and the speech
 * result dispatcher ResultDispatcher. Their kind-2 branches are the RCSP view model's; the
 * RecorderViewModel2 branches of the first commit are left out of them (see their headers).
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

typealias RcspEventDispatcher = DeviceEventCallback
typealias FileObserverDispatcher = FileBrowseObserver
typealias SpeechResultDispatcher = ResultDispatcher
