package com.renvavik.maiot_android.data.manager

/** Progress of a model batch download, published by ModelManager.downloadState. */
sealed class ModelDownloadState {
    data object Idle : ModelDownloadState()
    data class Downloading(val modelCode: String, val queueIndex: Int, val queueTotal: Int) : ModelDownloadState()
    data class Extracting(val modelCode: String, val queueIndex: Int, val queueTotal: Int) : ModelDownloadState()
    data class Error(val modelCode: String, val message: String) : ModelDownloadState()
    data class AllSuccess(val modelCodes: List<String>) : ModelDownloadState()
}
