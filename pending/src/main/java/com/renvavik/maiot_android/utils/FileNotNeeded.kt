package com.renvavik.maiot_android.utils

import java.io.File

data class FileNotNeeded(override val file: File) : FileProvider2
