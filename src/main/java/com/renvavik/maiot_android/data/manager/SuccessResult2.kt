/*
 * A two-case sealed result: Success holds a File and Error holds a message, so a when over it
 * needs no else.
 */
package com.renvavik.maiot_android.data.manager

import java.io.File

sealed class AuthDecryptResult {
    data class Success(val file: File) : AuthDecryptResult()
    data class Error(val message: String) : AuthDecryptResult()
}
