/*
 * Builds a shareable copy of an image with a text label in a white strip below it and AIGC XMP
 * metadata attached. It reuses the PNG's own XMP when there is one. Otherwise it builds new XMP
 * whose ID comes from the file's SHA-256 digest. It then decodes a downsampled bitmap, draws it
 * and the label onto a new bitmap, and saves that as a temporary PNG in the cache share folder
 * carrying the XMP. Both bitmaps are recycled whichever way the drawing ends.
 */
package com.renvavik.maiot_android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import kotlin.math.ceil

private const val XMP_PRE =
    "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"><rdf:Description rdf:about=\"\" xmlns:TC260=\"http://www.tc260.org.cn/ns/AIGC/1.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><TC260:AIGC>"

private const val XMP_POST =
    "</TC260:AIGC><dc:description><rdf:Alt><rdf:li xml:lang=\"x-default\">历史思维导图：内容来源于 AI 总结，由程序排版渲染。元数据由 Sampleapp 客户端在分享时补写，编号基于原文件摘要，非服务器原始制作编号。</rdf:li></rdf:Alt></dc:description></rdf:Description></rdf:RDF></x:xmpmeta>"

internal fun writeLabeledImage(original: File, context: Context, label: String): File {
    val input = original
    val cropDir = File(context.cacheDir, "ai-share")
    val text = label
    require(text.isNotBlank())
    // 原图没有 XMP 时,按文件 SHA-256 摘要补写 AIGC 元数据
    val xmp = AigcImageUtils.readXmpFromPng(input) ?: buildString {
        val sha = MessageDigest.getInstance("SHA-256")
        FileInputStream(input).use { stream ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = stream.read(buffer)
                if (read < 0) break
                sha.update(buffer, 0, read)
            }
        }
        // Each digest byte becomes two lowercase hex digits, so the ID is the prefix plus 64
        // characters, and the same file always yields the same ID.
        val produceId = "sampleapp-legacy-" + sha.digest().joinToString("") { "%02x".format(it) }
        val payload = JSONObject().apply {
            put("Label", "1")
            put("ContentProducer", "sampleapp")
            put("ProduceID", produceId)
            put("ReservedCode1", "")
            put("ContentPropagator", "sampleapp")
            put("PropagateID", produceId)
            put("ReservedCode2", "")
        }.toString()
        append(XMP_PRE)
            .append(payload.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
            .append(XMP_POST)
    }
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(input.absolutePath, bounds)
    require(bounds.outWidth > 0 && bounds.outHeight > 0) { "Invalid image" }
    var sampleSize = 1
    // The sample size doubles until the image is at most 4,000,000 pixels and 4096 per side. A
    // 6000x4000 image tries 2 (3000x2000, still 6M pixels) and stops at 4 (1500x1000). The Long
    // product avoids Int overflow.
    while (
        bounds.outWidth.toLong() / sampleSize * (bounds.outHeight / sampleSize) > 4_000_000L ||
        maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > 4096
    ) {
        sampleSize *= 2
    }
    val source = BitmapFactory.decodeFile(
        input.absolutePath,
        BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
    ) ?: throw IllegalArgumentException("Cannot decode image")
    return try {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(85, 85, 85)
            textSize = maxOf(20f, minOf(source.width, source.height) * 0.05f)
        }
        val margin = maxOf(12f, paint.textSize * 0.6f)
        val textMetrics = paint.fontMetrics
        // The canvas is wider than the image only when the label plus both margins is longer, and
        // in that case the image is centred horizontally.
        val width = maxOf(source.width, ceil(paint.measureText(text) + margin * 2).toInt())
        val height = source.height + ceil(textMetrics.bottom - textMetrics.top + margin * 2).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        try {
            Canvas(bitmap).apply {
                drawColor(Color.WHITE)
                drawBitmap(source, (width - source.width) / 2f, 0f, null)
                paint.textAlign = Paint.Align.RIGHT
                // With right alignment, x marks the text's right edge. Subtracting the negative
                // top puts the tallest glyphs one margin below the image.
                drawText(text, width - margin, source.height + margin - textMetrics.top, paint)
            }
            if (!cropDir.isDirectory && !cropDir.mkdirs()) error("Cannot create share directory")
            File.createTempFile("mindmap-ai-", ".png", cropDir).apply {
                try {
                    FileOutputStream(this).use { out ->
                        check(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) { "Cannot encode image" }
                    }
                    AigcImageUtils.writeXmpToPng(this, xmp)
                } catch (error: Exception) {
                    // A partly written temporary file is deleted before the failure is rethrown.
                    delete(); throw error
                }
            }
        } finally {
            bitmap.recycle()
        }
    } finally {
        source.recycle()
    }
}
