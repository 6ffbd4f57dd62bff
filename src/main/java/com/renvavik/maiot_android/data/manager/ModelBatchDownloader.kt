/*
 * Installs each requested model that is not ready yet, one at a time and in list order. For each
 * one it checks the config and free space, downloads a zip, optionally checks its MD5, unzips it
 * into the manifest's model directory and records it as installed. Progress and errors are
 * published through ModelManager's shared downloadState and downloadProgress. The first failure
 * stops the loop and returns Result.failure, but models finished earlier stay installed.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import java.io.File

internal class ModelBatchDownloader(private val modelCodes: List<String>) {
    
    /**
     * An empty list returns success at once and never touches downloadState; otherwise the result
     * comes from the first model that fails, or is success when all succeed.
     */
    suspend fun download(): Result<Unit> {
        if (modelCodes.isEmpty()) return Result.success(Unit)
        // Ready models are skipped, so the Downloading counters count only the missing ones: with
        // codes [a, b, c] and only b missing, b is reported as 1 of 1.
        val modelsToDownload = modelCodes.filter { !ModelManager.isModelReady(it) }
        
        if (modelsToDownload.isEmpty()) {
            // In this case AllSuccess carries the full requested list, while after a real download
            // it carries only the subset that was fetched.
            ModelManager.downloadState.value = ModelDownloadState.AllSuccess(modelCodes)
            return Result.success(Unit)
        }
        
        AppLogger.debug("ModelManager", "开始批量下载模型: $modelsToDownload")
        
        for ((index, modelCode) in modelsToDownload.withIndex()) {
            val current = index + 1
            val total = modelsToDownload.size
            
            val config = ModelManager.modelConfigs[modelCode]
            if (config == null) {
                ModelManager.downloadState.value = ModelDownloadState.Error(modelCode, "未找到模型配置")
                return Result.failure(Exception("未找到模型配置: $modelCode"))
            }
            
            val version = config.version
            val md5 = config.md5
            val url = config.url
            
            // A blank md5 is accepted here; it only turns off checksum verification further down.
            if (config.modelCode.isBlank() || url.isBlank() || version.isBlank()) {
                ModelManager.downloadState.value = ModelDownloadState.Error(modelCode, "模型配置无效")
                return Result.failure(Exception("模型配置无效: $modelCode"))
            }
            
            // Free space must be at least 2.5x the model size
            val (storageOk, requiredBytes) = ModelManager.modelConfigs[modelCode].let {
                if (it == null) return@let Pair(true, 0L)
                val available = ModelManager.manifest.modelDir().freeSpace
                // For example, a size of 104,857,600 bytes needs 262,144,000 bytes free, which is
                // shown as 250MB after the integer division below; free space is measured on the
                // model directory's volume, not on the downloads folder's.
                val required = (it.size * 2.5).toLong()
                Pair(available >= required, required)
            }
            
            if (!storageOk) {
                val requiredMb = requiredBytes / (1024 * 1024)
                ModelManager.downloadState.value = ModelDownloadState.Error(modelCode, "存储空间不足，需要 ${requiredMb}MB")
                return Result.failure(Exception("存储空间不足"))
            }
            
            ModelManager.downloadState.value = ModelDownloadState.Downloading(modelCode, current, total)
            // Reset before each model so the previous model's progress value is not shown.
            ModelManager.downloadProgress.value = 0
            
            try {
                // The zip is named by code and version under the app's external files dir; it is
                // deleted on download failure, on checksum mismatch and after extraction.
                val fileName = "$modelCode-v$version.zip"
                val downloadDir = File(ModelManager.appContext.getExternalFilesDir(null), "downloads")
                downloadDir.mkdirs()
                val downloadFile = File(downloadDir, fileName)
                
                AppLogger.debug("ModelManager", "开始下载模型: $modelCode ($current/$total), URL: $url")
                
                val downloadSuccess = ModelManager.downloadFile(url, downloadFile, config.size)
                if (!downloadSuccess) {
                    downloadFile.delete()
                    ModelManager.downloadState.value = ModelDownloadState.Error(modelCode, "下载失败")
                    return Result.failure(Exception("下载失败"))
                }
                
                if (!md5.isBlank()) {
                    AppLogger.debug("ModelManager", "校验 MD5...")
                    val actualMd5 = ModelManager.computeMd5(downloadFile)
                    // The comparison ignores case, so upper- or lower-case hex digests both match.
                    if (!actualMd5.equals(md5, ignoreCase = true)) {
                        AppLogger.errorWithCause("ModelManager", "MD5 校验失败: expected=$md5, actual=$actualMd5", null)
                        downloadFile.delete()
                        ModelManager.downloadState.value = ModelDownloadState.Error(modelCode, "文件校验失败，请重试")
                        return Result.failure(Exception("MD5 校验失败"))
                    }
                    AppLogger.debug("ModelManager", "MD5 校验通过")
                }
                
                ModelManager.downloadState.value = ModelDownloadState.Extracting(modelCode, current, total)
                AppLogger.debug("ModelManager", "开始解压模型...")
                
                val extractSuccess = ModelManager.unzip(downloadFile, ModelManager.manifest.modelDir())
                // The zip is removed before the extraction result is checked, because it is no
                // longer needed whether extraction succeeded or failed.
                downloadFile.delete()
                
                if (!extractSuccess) {
                    // On failure, only the subfolder named after modelCode is removed from the
                    // model directory.
                    File(ModelManager.manifest.modelDir(), modelCode).deleteRecursively()
                    ModelManager.downloadState.value = ModelDownloadState.Error(modelCode, "解压失败")
                    return Result.failure(Exception("解压失败"))
                }
                
                // The model is recorded as installed only after extraction succeeds.
                ModelManager.manifest.markInstalled(modelCode, version)
                AppLogger.debug("ModelManager", "模型下载完成: $modelCode")
                
            } catch (e: Exception) {
                // Any exception from the steps above is turned into an Error state carrying its
                // message, and the same exception is returned in the failure.
                AppLogger.errorWithCause("ModelManager", "下载模型异常: ${e.message}", null)
                ModelManager.downloadState.value = ModelDownloadState.Error(
                    modelCode,
                    "下载异常: ${e.message}"
                )
                return Result.failure(e)
            }
        }
        
        ModelManager.downloadState.value = ModelDownloadState.AllSuccess(modelsToDownload)
        AppLogger.debug("ModelManager", "批量下载完成: $modelsToDownload")
        return Result.success(Unit)
    }
}
