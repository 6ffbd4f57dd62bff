/*
 * Wraps a single file as a FileProvider2, returned unchanged by getFile.
 */
package com.renvavik.maiot_android.utils

import java.io.File

data class FileSuccess(private val target: File) : FileProvider2 { override fun getFile(): File = target }
