/*
 * Disposable value pairing a preserved file with a reason string.
 */
package com.renvavik.maiot_android.utils

import java.io.File

data class WriteFailure(val preservedFile: File, val reason: String) : Disposable
