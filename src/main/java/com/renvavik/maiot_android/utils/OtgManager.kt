/*
 * Holds a copy-state flow, finds the recorder's mounted USB drive, plus companion helpers for
 * browsing a directory and printing byte counts. listDirectoryEntries filters and sorts a directory's children into OtgFileItem records,
 * and OtgFileCopy calls formatSize to log the copied size.
 */
package com.renvavik.maiot_android.utils

import android.content.Context
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.File

class OtgManager(private val context: Context? = null) {
    val state: StateFlow<CopyTransferState> = MutableStateFlow(CopyTransferState()).asStateFlow()

    /**
     * The recorder's USB drive among the storage volumes Android reports: a mounted removable
     * volume whose label carries one of USB_SERIALS, as a folder item over its directory; null
     * when none is attached.
     */
    fun findDrive(): OtgFileItem? {
        val ctx = context ?: return null
        val volumes = ctx.getSystemService(android.os.storage.StorageManager::class.java)?.storageVolumes ?: return null
        val volume = volumes.firstOrNull { v ->
            v.isRemovable && v.state == android.os.Environment.MEDIA_MOUNTED &&
                USB_SERIALS.any { v.getDescription(ctx).orEmpty().contains(it, ignoreCase = true) }
        } ?: return null
        val dir = volume.directory ?: return null
        return OtgFileItem(volume.getDescription(ctx), true, dir, 0L)
    }

    /** The names the recorder view model browses and copies by. */
    fun listDir(path: String): List<OtgFileItem> = listDirectoryEntries(path)

    suspend fun copyFile(destDir: File, sourceFile: File, onProgress: (Int) -> Unit): File? =
        OtgFileCopy.copy(destDir, sourceFile, this, onProgress)

    companion object {
        private val USB_SERIALS = arrayOf("MGKJ", "MG-R1")

        /** 列出目录项 */
        fun listDirectoryEntries(dirPath: String): List<OtgFileItem> {
            val dir = File(dirPath)
            // A missing path or a plain file gives an empty list rather than an error, which is
            // the same result as an unreadable or empty directory.
            if (!dir.exists() || !dir.isDirectory) {
                Log.w("OtgManager", "listFiles: 路径不存在或不是目录: $dirPath")
                return emptyList()
            }
            return try {
                val files = dir.listFiles()
                // listFiles returns null when the directory cannot be read or an I/O error occurs,
                // which is different from an empty array.
                if (files == null) {
                    Log.w("OtgManager", "listFiles: listFiles() 返回 null（权限不足？）: $dirPath")
                    return emptyList()
                }
                Log.d("OtgManager", "listFiles: $dirPath → ${files.size} 项")
                // Directories sort before files because sorting a Boolean in descending order puts
                // true first. Names are then compared in lowercase, so 'b.txt' follows 'A.txt'.
                // Directories get size 0.
                files
                    .filter { file ->
                        val name = file.name
                        // 排除空文件名
                        if (name.isBlank()) return@filter false
                        // 排除隐藏文件（. 开头）
                        if (file.isHidden || name.startsWith(".")) return@filter false
                        // 排除大小为 0 的文件
                        if (file.isFile && file.length() == 0L) return@filter false
                        // 排除包含控制字符的文件名
                        if (name.any { it.code < 0x20 || it.code == 0x7F }) return@filter false
                        // 排除纯符号的短文件名（非目录）
                        if (!file.isDirectory && name.length <= 2 && name.none { it.isLetterOrDigit() }) return@filter false
                        // Directories of any size are kept. Files are kept only if they have
                        // non-zero length and a visible name without control characters. A file
                        // name of two characters or fewer must also contain a letter or digit, so
                        // '~' is dropped as a file but kept as a directory.
                        true
                    }
                    .sortedWith(compareByDescending<File> { it.isDirectory }.thenBy { it.name.lowercase() })
                    .map { file ->
                        OtgFileItem(
                            name = file.name,
                            isFolder = file.isDirectory,
                            file = file,
                            size = if (file.isFile) file.length() else 0L
                        )
                    }
            } catch (e: Exception) {
                // Any exception from the filesystem checks, such as a SecurityException, is logged
                // and turned into an empty list.
                Log.e("OtgManager", "listFiles 异常: ${e.message}", e)
                emptyList()
            }
        }

        fun formatSize(manager: OtgManager, bytes: Long): String {
            return when {
                // Below 1024 the exact byte count is printed; 1536 gives '1.5 KB' and 1048576
                // gives '1.00 MB'. String.format uses the default locale, so the decimal separator
                // may be a comma.
                bytes < 1024 -> "$bytes B"
                bytes < 1024 * 1024 -> String.format("%.1f KB", bytes / 1024.0)
                else -> String.format("%.2f MB", bytes / (1024.0 * 1024))
            }
        }
    }

}
