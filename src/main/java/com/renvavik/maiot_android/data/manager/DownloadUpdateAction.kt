/*
 * Besides returning a result, the download sets updateState to Downloading and resets the progress
 * to zero before it starts. It then writes SuccessResult2 with the file, or the exception message,
 * into updateState.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import logging.ErrorLogger
import v8.g_2
import v8.n_2
import java.io.File

/*
 * The body of UpdateManager.startDownload: checks the update info and the free space, downloads the
 * APK into the app's external files folder and verifies its MD5 before publishing Success.
 */

internal fun UpdateManager.downloadUpdateAction(): Any {
    val info = updateInfo ?: return ErrorResult2("无效的更新信息")
    val expectedMd5 = info.expectedMd5
    val url = info.downloadUrl
    // A versionCode of zero or less rejects the info before any state changes.
    if (g_2.y(url) || info.versionCode <= 0) return ErrorResult2("无效的更新信息")
    updateState.value = UpdateManager.DownloadState.Downloading
    downloadProgress.value = 0
    try {
        val filename = "SmartRecorder_v${info.versionName}.apk"
        val dir = appContext.getExternalFilesDir(null)
        val file = File(dir, filename)
        AppLogger.debug("UpdateManager", "开始下载: $url")
        // If the file has no parent folder, the free space counts as zero, which fails the check
        // whenever a size is announced.
        val freeSpace = file.parentFile?.freeSpace ?: 0L
        // For example, a fileSize of 50,000,000 bytes needs at least 60,000,000 bytes free, and a
        // size of zero or less skips the check.
        val total = info.fileSize
        // Require 20% headroom over the announced package size
        if (total > 0 && freeSpace < total * 1.2) return ErrorResult2("存储空间不足")
        val success = downloadFile(url, file, total)
        // The partly written file is deleted before the error is returned.
        if (!success) { file.delete(); return ErrorResult2("下载失败") }
        val md5 = expectedMd5
        if (!g_2.y(md5)) {
            val actual = computeMd5(file)
            val matches = n_2.f(actual, md5)
            // On a mismatch the file is deleted, so an APK that fails the check never reaches
            // SuccessResult2.
            if (!matches) { AppLogger.errorWithCause("UpdateManager", "MD5 校验失败: expected=$md5, actual=$actual", null); file.delete(); return ErrorResult2("文件校验失败") }
        }
        updateState.value = SuccessResult2(file)
        return SuccessResult2(file)
    } catch (e: Exception) {
        ErrorLogger.report("下载异常: ", e.message, "UpdateManager", null)
        val msg = "下载异常: ${e.message}"
        updateState.value = ErrorResult2(msg)
        return ErrorResult2(msg)
    }
}
