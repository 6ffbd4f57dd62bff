/*
 * Lists the audio files already downloaded under a root folder of the app's external files
 * directory, keyed the way ScanDownloadedFilesSuspend keys them (the name before the first '_'
 * plus ".opus", the device's file name).
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.content.Context
import java.io.File

object FileManager {
    /** (device file name -> local path, the device file names). */
    fun listDownloadedFiles(context: Context, rootFolder: String): Pair<Map<String, String>, Set<String>> {
        val paths = linkedMapOf<String, String>()
        File(context.getExternalFilesDir(null), rootFolder).walkTopDown()
            .filter { it.isFile && it.extension.lowercase() in setOf("wav", "mp3", "opus") }
            .forEach { f -> f.nameWithoutExtension.substringBefore('_', "").takeIf { it.isNotEmpty() }?.let { paths["$it.opus"] = f.absolutePath } }
        return paths to paths.keys
    }
}
