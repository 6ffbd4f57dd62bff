/*
 * Disposable data class that holds a single file and nothing else.
 */
package com.renvavik.maiot_android.utils

import java.io.File

data class WriteSuccess(val file: File) : Disposable
