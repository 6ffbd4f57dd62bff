/*
 * Maps a product image name to something an image view can load: a bundled drawable id, a file
 * already downloaded into the app's images directory, or the remote address as a String. Results
 * are memoised per name in an in-memory map. init must run with the application before local files
 * are considered or ProductImageFetcher can download.
 */
package com.renvavik.maiot_android.utils

import android.content.Context
import com.renvavik.maiot_android.MaiotApplication
import com.renvavik.maiot_android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * 产品图片加载器
 * 功能：解析图片名称，返回资源ID、本地文件或网络地址
 */
object ProductImageLoader {
    /**
     * Set only by init; isInitialized reports whether init has run.
     */
    lateinit var appContext: Context
        private set

    // 是否已调用 init
    internal val isInitialized: Boolean
        get() = ::appContext.isInitialized
    
    // 图片名称到资源ID的映射表
    private val iconResources = mapOf(
        "luyinb.png" to R.drawable.product_luyinb,
        "ai_m.png" to R.drawable.product_ai_m,
        "default.png" to R.drawable.product_default,
        "shexiangji.png" to R.drawable.product_shexiangji
    )
    
    // 图片缓存
    private val cache = mutableMapOf<String, Any>()

    /**
     * 初始化
     */
    fun init(application: MaiotApplication) {
        appContext = application.applicationContext

        // 确保存储目录存在
        val imageDir = getImageDirectory()
        // The result of mkdirs is ignored, and a directory that already exists is fine.
        imageDir.mkdirs()
        AppLogger.debug("ProductImageLoader", "图片目录: ${imageDir.absolutePath}")
    }
    
    /**
     * 获取图片缓存目录
     */
    fun getImageDirectory(): File {
        return File(appContext.filesDir, "images")
    }

    /**
     * 根据图片名称返回资源ID、本地文件或网络地址
     * @param iconName 图片名称，如 "luyinb.png"
     * @return 返回 Int (资源ID)、File (本地文件) 或 String (网络地址)，名称为空时返回 Int (默认图片资源ID)
     */
    fun resolveImage(iconName: String?): Any {
        // Null or blank names return the no_device drawable, not product_default, and are never
        // cached.
        if (iconName.isNullOrBlank()) {
            return R.drawable.no_device
        }
        
        // 检查缓存
        cache[iconName]?.let { return it }

        // 先查资源映射
        iconResources[iconName]?.let { 
            cache[iconName] = it
            return it 
        }

        // 检查本地文件
        if (::appContext.isInitialized) {
            // Before init this step is skipped, so the name falls through to the network address.
            val imageDir = getImageDirectory()
            val imageFile = File(imageDir, iconName)
            // This uses the same containment check as ProductImageFetcher, so names such as '../x'
            // never reach files outside the directory. Zero-length files are ignored.
            if (isInsideDirectory(imageDir, imageFile) && imageFile.exists() && imageFile.length() > 0) {
                cache[iconName] = imageFile
                return imageFile
            }
        }

        // 找不到，返回网络地址
        val url = "https://api.vendor.example/app/v3/config/image?category=products&name=$iconName"
        // Entries are never replaced or removed, so a name first resolved to this string keeps
        // returning it even after its file has been downloaded.
        cache[iconName] = url
        return url
    }
    
    /**
     * 下载单个图片（内部调用）
     */
    internal suspend fun downloadProductImage(iconName: String): File? {
        // Moves the blocking HTTP and file work in fetch onto the IO dispatcher.
        return withContext(Dispatchers.IO) {
            ProductImageFetcher.fetch(iconName)
        }
    }

    private fun isInsideDirectory(dir: File, file: File): Boolean = try {
        val base = dir.canonicalFile.path
        file.canonicalFile.path.startsWith(base + File.separator)
    } catch (e: IOException) {
        false
    }
}
