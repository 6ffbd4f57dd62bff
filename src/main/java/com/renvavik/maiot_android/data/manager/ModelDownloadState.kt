package com.renvavik.maiot_android.data.manager

/**
 * Progress of a model batch download, published by ModelManager.downloadState: the sync outcomes
 * (SyncSkipped while idle, Downloading, Extracting, Error, AllSuccess) under the names
 * ModelBatchDownloader gives them.
 */
object ModelDownloadState {
    val Idle: SyncOutcome get() = SyncSkipped.INSTANCE
    typealias Downloading = com.renvavik.maiot_android.data.manager.Downloading
    typealias Extracting = com.renvavik.maiot_android.data.manager.Extracting
    typealias Error = com.renvavik.maiot_android.data.manager.Error
    typealias AllSuccess = com.renvavik.maiot_android.data.manager.AllSuccess
}
