/*
 * Downloads a named product image into ProductImageLoader's image directory and returns the local
 * file, or null on any failure. It needs ProductImageLoader.init to have run, rejects names that
 * resolve outside that directory and reuses a non-empty existing file. Otherwise it sends an HTTP
 * GET with an optional bearer token and streams a 200 body straight into the file. It does not
 * switch dispatchers itself; ProductImageLoader.downloadProductImage calls it on Dispatchers.IO.
 */
package com.renvavik.maiot_android.utils

import com.google.android.gms.internal.mlkit_common.wb_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * 图片下载器
 * 功能：从 HTTP 接口下载产品图片到本地缓存
 */
internal object ProductImageFetcher {
    /**
     * 下载产品图片到本地
     * @param iconName 图片名称
     * @return 下载成功返回 File，失败返回 null
     */
    suspend fun fetch(iconName: String): File? {
        // This check comes first because getImageDirectory reads a lateinit context and would
        // throw before init.
        if (!ProductImageLoader.isInitialized) {
            AppLogger.errorWithCause("ProductImageLoader", "ProductImageLoader 未初始化", null)
            return null
        }
        
        val imageDir = ProductImageLoader.getImageDirectory()
        val imageFile = File(imageDir, iconName)
        // A name such as '../x.png' fails this check, so nothing is written outside the image
        // directory.
        if (!isInsideDirectory(imageDir, imageFile)) {
            AppLogger.errorWithCause("ProductImageLoader", "图片名称无效: $iconName", null)
            return null
        }

        // A zero-length file counts as absent, so it is downloaded again and overwritten.
        if (imageFile.exists() && imageFile.length() > 0) {
            AppLogger.debug("ProductImageLoader", "图片已存在本地: ${imageFile.absolutePath}")
            return imageFile
        }

        return try {
            val urlString = "https://api.vendor.example/app/v3/config/image?category=products&name=$iconName"
            AppLogger.debug("ProductImageLoader", "开始下载图片: $urlString")
            
            val url = URL(com.renvavik.maiot_android.data.remote.MaiotApiClient.resolveUrl(urlString))
            val connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.requestMethod = "GET"

            // 添加 Bearer Token（未缓存时从 SharedPreferences 读取）
            if (wb_2.b == null) {
                // This runs only while wb_2.b is null. The value found under jwt_access_token is
                // stored back into wb_2.b so later calls skip the lookup. A null wb_2.a leaves the
                // token null.
                val prefs = wb_2.a
                wb_2.b = prefs?.getString("jwt_access_token", null)
            }
            val token = wb_2.b
            // With no token the request is still sent, only without an Authorization header.
            if (!token.isNullOrEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer $token")
            }

            // Reading responseCode performs the request, so timeouts and network errors throw here
            // and end in the catch, which returns null.
            val responseCode = connection.responseCode
            AppLogger.debug("ProductImageLoader", "HTTP 响应码: $responseCode")
            
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    connection.inputStream.use { input ->
                        FileOutputStream(imageFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                } catch (e: Exception) {
                    imageFile.delete()
                    throw e
                }
                AppLogger.debug("ProductImageLoader", "图片保存成功: ${imageFile.absolutePath}, 大小: ${imageFile.length()} bytes")
                imageFile
            } else {
                // 读取错误信息
                val errorMsg = connection.errorStream?.bufferedReader()?.readText() ?: "未知错误"
                // Any status other than 200, including 204 or an unfollowed redirect, returns
                // null; the error body is read only to put it in the log.
                AppLogger.errorWithCause("ProductImageLoader", "下载失败: HTTP $responseCode, $errorMsg", null)
                null
            }
        } catch (e: Exception) {
            AppLogger.errorWithCause("ProductImageLoader", "下载图片异常: ${e.message}", null)
            null
        }
    }

    private fun isInsideDirectory(dir: File, file: File): Boolean = try {
        val base = dir.canonicalFile.path
        // Canonical paths resolve '..' segments and symlinks. Appending the separator stops a
        // sibling such as 'images2' from matching 'images'. If canonicalisation fails, the file
        // counts as outside.
        file.canonicalFile.path.startsWith(base + File.separator)
    } catch (e: IOException) {
        false
    }
}
