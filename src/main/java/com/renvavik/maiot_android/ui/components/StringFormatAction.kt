/*
 * Wraps a Context in a one-argument function whose kind picks one of three jobs: turning a
 * permission name into a short status string, checking a password to get an error message or null,
 * or opening an audio file in another app. Callers pass a String for every kind and must read the
 * result by kind: a String, a nullable message, or Unit.
 */
package com.renvavik.maiot_android.ui.components

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.google.android.gms.internal.mlkit_common.lf
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.utils.PasswordValidator
import com.renvavik.maiot_android.utils.PasswordValidity
import java.io.File

internal class StringFormatAction(
    private val context: Context,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val permission = value as String
                // The status is true only when lf.a returns 0.
                val granted = lf.a(context, permission) == 0
                // substringAfterLast keeps the text after the last dot, or the whole string when
                // there is no dot: android.permission.CAMERA gives CAMERA=true or CAMERA=false.
                permission.substringAfterLast('.', permission) + "=" + granted
            }

            1 -> {
                val value = value as String
                // Null means valid, so callers can use the result directly as the field's error
                // message; any other PasswordValidity gives the format message.
                if (
                    PasswordValidator.validate(value) == PasswordValidity.VALID
                ) {
                    null
                } else {
                    context.getString(R.string.validation_password_format)
                }
            }

            // Returns the same result as kind 1.
            2 -> {
                val value = value as String
                if (
                    PasswordValidator.validate(value) == PasswordValidity.VALID
                ) {
                    null
                } else {
                    context.getString(R.string.validation_password_format)
                }
            }

            3 -> {
                try {
                    val file = File(value as String)
                    // The authority has to match a FileProvider declared as packageName plus
                    // .fileprovider; a file outside its configured paths makes getUriForFile
                    // throw.
                    val uri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        file
                    )
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "audio/*")
                    // The read grant lets the receiving player open the content URI without any
                    // storage permission of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                // Every kind other than 0 to 3 opens the file exactly as kind 3 does.
                try {
                    val file = File(value as String)
                    val uri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        file
                    )
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "audio/*")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
