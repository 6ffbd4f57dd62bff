/*
 * Copies one file into a destination directory on the IO dispatcher and returns the new file, or
 * null on failure. It reads the source in 8 KB chunks and writes each one before reporting a
 * whole-number percent, so onProgress runs on the IO thread once per chunk.
 */
package com.renvavik.maiot_android.utils

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

internal object OtgFileCopy {
    suspend fun copy(
        destDir: File,
        sourceFile: File,
        manager: OtgManager,
        onProgress: (Int) -> Unit
    ): File? = withContext(Dispatchers.IO) {
        // The result of mkdirs is not checked; if the directory still cannot be made, opening the
        // output stream throws and the catch returns null.
        if (!destDir.exists()) destDir.mkdirs()
        val destFile = File(destDir, sourceFile.name)
        try {
            val totalSize = sourceFile.length()
            // A missing or empty source has length 0 and returns null before any destination file
            // is opened.
            if (totalSize <= 0) {
                Log.w("OtgManager", "源文件大小为 0: ${sourceFile.absolutePath}")
                return@withContext null
            }
            sourceFile.inputStream().use { input ->
                FileOutputStream(destFile).use { output ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    var totalBytesRead = 0L
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead
                        // The percent is computed as a Long before narrowing, e.g. 8192 of 20000
                        // bytes gives 819200 / 20000 = 40; coerceIn caps it at 100 if the source
                        // grows while it is being copied.
                        onProgress(
                            (totalBytesRead * 100 / totalSize).toInt().coerceIn(0, 100)
                        )
                    }
                }
            }
            Log.d("OtgManager", "文件复制完成: ${sourceFile.name} (${OtgManager.formatSize(manager, totalSize)})")
            destFile
        } catch (e: Exception) {
            Log.e("OtgManager", "文件复制失败: ${e.message}", e)
            // Removes the partial output so a failed copy leaves no truncated file under the
            // source's name.
            if (destFile.exists()) destFile.delete()
            null
        }
    }
}
