/*
 * Failure outcome exposing its target file through getFile, plus a reason.
 */
package com.renvavik.maiot_android.utils

import java.io.File

data class FileFailure(private val target: File, val reason: String) : FileProvider2 { override fun getFile(): File = target }
