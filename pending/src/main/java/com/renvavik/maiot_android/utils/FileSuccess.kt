package com.renvavik.maiot_android.utils

import java.io.File

data class FileSuccess(override val file: File) : FileProvider2
