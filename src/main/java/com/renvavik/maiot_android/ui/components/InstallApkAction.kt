/*
 * Launches the system package installer for a downloaded APK, with the launch wrapped in
 * installPackagesGate.request.
 */
package com.renvavik.maiot_android.ui.components

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

fun installApkAction(
    installPackagesGate: DenialReason,
    context: Context,
    file: File,
) {
    installPackagesGate.request {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file), "application/vnd.android.package-archive")
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a Context that is not an Activity,
            // and the read grant lets the installer open the file's URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
