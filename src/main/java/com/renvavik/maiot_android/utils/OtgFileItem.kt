/*
 * Value record pairing a File with its display name, folder flag and size.
 */
package com.renvavik.maiot_android.utils

import java.io.File

data class OtgFileItem(
    val name: String,
    val isFolder: Boolean,
    val file: File,
    val size: Long
)
