package com.renvavik.maiot_android.utils

/** State of an OTG file copy as OtgManager publishes it. */
data class CopyTransferState(val isCopying: Boolean = false, val progress: Int = 0, val fileName: String = "")
