package com.renvavik.maiot_android.utils

import java.io.File

data class FileFailure(override val file: File, val reason: String) : FileProvider2
