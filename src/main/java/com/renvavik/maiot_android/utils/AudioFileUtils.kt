/*
 * The large-file queue of RecorderViewModel2: a downloaded recording over 5 MB is queued once for
 * its background transcoding pass (BackgroundInitTask drains the queue).
 */
package com.renvavik.maiot_android.utils

import java.io.File
import java.util.concurrent.ConcurrentHashMap

object AudioFileUtils {
    private val queued = ConcurrentHashMap.newKeySet<String>()

    /** True the first time a file is queued; a file already queued is not queued again. */
    fun markQueued(file: File): Boolean = queued.add(file.absolutePath)
}
