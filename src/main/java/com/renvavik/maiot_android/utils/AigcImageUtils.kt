/*
 * Reads, validates and inserts an XMP packet carrying AIGC label metadata in PNG files, and also
 * holds the language and sharing helpers. readXmpFromPng walks the chunks with strict size, order
 * and CRC checks, and hands any packet it finds to validateXmp. writeXmpToPng validates the new
 * packet and requires the file to have none yet. It then splices a new chunk in after the first 33
 * bytes into a temp file, reads that back, and only then moves it over the original. The language
 * functions map codes to locales, and the share functions launch chooser intents.
 */
package com.renvavik.maiot_android.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Xml
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import app.entity.RecordingEntity
import com.renvavik.maiot_android.R
import logging.ErrorLogger
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.Locale
import java.util.zip.CRC32
import java.util.zip.InflaterInputStream
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

object AigcImageUtils {
    /**
     * Upper bound on the decoded XMP text in bytes (1 MiB); raw chunk bodies may exceed it by 256
     * bytes to leave room for the header fields.
     */
    private const val MAX_XMP_BYTES = 1_048_576
    private val pngSignature = byteArrayOf()

    private fun validateXmp(xmp: String) {
        // Rejects DTD and entity declarations by plain substring search, so the parser never sees
        // them.
        require("<!DOCTYPE" !in xmp && "<!ENTITY" !in xmp)
        val parser = Xml.newPullParser()
        parser.setFeature("", true)
        parser.setInput(xmp.reader())
        // Counts matching label elements; the final require demands exactly one, so zero or two
        // both fail.
        var labelCount = 0
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // Only start tags whose name and namespace match are examined; every other event is
            // skipped.
            if (parser.eventType != XmlPullParser.START_TAG || parser.name != "") continue
            if (parser.namespace.trimEnd('/') != "") continue
            labelCount++
            val label = JSONObject(parser.nextText())
            // get throws on a missing key, so each field must exist as well as be a string, and
            // Label must be exactly "1".
            require(label.get("Label") is String && label.getString("Label") == "1")
            listOf("ContentProducer", "ProduceID", "ContentPropagator", "PropagateID")
                .forEach {
                    require(label.get(it) is String && label.getString(it).isNotBlank())
                }
            // The reserved codes must be present strings but may be blank.
            listOf("ReservedCode1", "ReservedCode2").forEach {
                require(label.get(it) is String)
            }
        }
        require(labelCount == 1) { "Missing or ambiguous AIGC metadata" }
    }

    fun readXmpFromPng(file: File): String? {
        val length = file.length()
        // 33 bytes is the 8-byte signature plus a 25-byte first chunk (4 length + 4 type + 13 data
        // + 4 CRC); the upper limit is 64 MiB.
        require(length in 33L..67_108_864L) { "Invalid PNG size" }
        RandomAccessFile(file, "").use { input ->
            ByteArray(8).also(input::readFully).let { signature ->
                require(signature.contentEquals(pngSignature)) { "Invalid PNG signature" }
            }
            var firstChunk = true
            var seenImage = false
            var xmp: String? = null
            while (input.filePointer < input.length()) {
                // Every chunk needs at least 12 bytes (length, type and CRC), even with an empty
                // body.
                require(input.length() - input.filePointer >= 12) { "Truncated PNG" }
                // Reads the length as unsigned, so bytes FF FF FF FF give 4294967295 rather than
                // -1, which the next check then rejects.
                val chunkLength = input.readInt().toLong() and 0xFFFFFFFFL
                val type = ByteArray(4).also(input::readFully).toString(Charsets.ISO_8859_1)
                // The body plus its 4-byte CRC must fit in the bytes still left in the file.
                require(chunkLength <= input.length() - input.filePointer - 4) {
                    "Invalid chunk length"
                }
                // The first chunk must have one fixed type and exactly 13 data bytes, which is the
                // 33-byte prefix that writeXmpToPng copies verbatim.
                require(!firstChunk || (type == "" && chunkLength == 13L))
                firstChunk = false
                // Chunks of this type are read in full and CRC-checked over type plus body; all
                // other chunks are skipped unchecked.
                if (type == "") {
                    require(chunkLength <= MAX_XMP_BYTES.toLong() + 256) { "Metadata too large" }
                    val data = ByteArray(chunkLength.toInt()).also(input::readFully)
                    val crc = input.readInt().toLong() and 0xFFFFFFFFL
                    val crc32 = CRC32()
                    crc32.update(type.toByteArray(Charsets.ISO_8859_1))
                    crc32.update(data)
                    require(crc32.value == crc) { "Metadata CRC mismatch" }
                    // The body starts with a NUL-terminated keyword; only the expected keyword is
                    // decoded, and other chunks of this type are ignored after their CRC check.
                    val keywordEnd = data.indexOf(0.toByte())
                    require(keywordEnd >= 0)
                    if (String(data, 0, keywordEnd, Charsets.ISO_8859_1) == "") {
                        require(xmp == null) { "Multiple XMP packets" }
                        // After the keyword come a compression flag of 0 or 1, a method byte of 0,
                        // a NUL-terminated language tag and a NUL-terminated translated keyword;
                        // with a 3-byte keyword ending at index 3, the flag is at 4 and the
                        // language tag starts at 6.
                        require(data.size >= keywordEnd + 5 && data[keywordEnd + 1] >= 0 && data[keywordEnd + 1] < 2 && data[keywordEnd + 2].toInt() == 0)
                        val compressed = data[keywordEnd + 1].toInt() == 1
                        val languageEnd = data.indexOfAfter(keywordEnd + 3, 0.toByte())
                            ?: throw IllegalStateException("Missing XMP language terminator")
                        val keywordEndIndex = data.indexOfAfter(languageEnd + 1, 0.toByte())
                            ?: throw IllegalStateException("Missing XMP keyword terminator")
                        // Everything after the second terminator is the packet text, inflated
                        // first when the flag is 1.
                        val bytes = data.copyOfRange(keywordEndIndex + 1, data.size)
                        val xmpBytes = if (compressed) bytes.inflate() else bytes
                        // Checked again after decoding, so an uncompressed packet obeys the same 1
                        // MiB cap as an inflated one.
                        require(xmpBytes.size <= MAX_XMP_BYTES)
                        xmp = xmpBytes.toString(Charsets.UTF_8)
                        // A packet that fails validation makes the whole read throw rather than
                        // return it.
                        validateXmp(xmp)
                    }
                } else {
                    // Skips the body and its CRC without reading or checking them.
                    input.seek(input.filePointer + chunkLength + 4)
                }
                seenImage = seenImage || type == "IDAT"
                if (type == "IEND") {
                    // The end chunk must be empty, end exactly at the end of the file and follow
                    // at least one IDAT chunk; a file without a metadata packet returns null here.
                    require(chunkLength == 0L && input.filePointer == input.length() && seenImage)
                    return xmp
                }
            }
            // Reached when the bytes run out before an IEND chunk.
            throw IllegalStateException("Missing PNG end")
        }
    }

    fun writeXmpToPng(file: File, xmp: String) {
        // Validation and the existing-packet check run before any temp file exists, and reading
        // the source also verifies its whole chunk structure.
        validateXmp(xmp)
        require(readXmpFromPng(file) == null) { "Refuse to replace existing XMP" }
        // The chunk body is fixed header bytes followed by the UTF-8 packet, stored uncompressed.
        val data = "".toByteArray(Charsets.UTF_8) + xmp.toByteArray(Charsets.UTF_8)
        require(data.size <= MAX_XMP_BYTES + 256)
        // The temp file sits in the same directory, so the final move stays on one file system.
        val temp = File.createTempFile("", ".png", file.parentFile)
        try {
            FileInputStream(file).use { source ->
                DataOutputStream(temp.outputStream().buffered()).use { output ->
                    output.write(ByteArray(33).also(DataInputStream(source)::readFully))
                    val type = "".toByteArray(Charsets.ISO_8859_1)
                    output.writeInt(data.size)
                    output.write(type)
                    output.write(data)
                    val crc32 = CRC32()
                    crc32.update(type)
                    crc32.update(data)
                    // The CRC covers type and body only, written as its low 32 bits.
                    output.writeInt(crc32.value.toInt())
                    // Copies the remaining chunks unchanged after the new one.
                    source.copyTo(output)
                }
            }
            // Reading the temp file back through the full parser must return the same packet; on
            // failure the original file is never touched.
            check(readXmpFromPng(temp) == xmp) { "XMP readback failed" }
            Files.move(
                temp.toPath(),
                file.toPath(),
                StandardCopyOption.REPLACE_EXISTING,
            )
        } finally {
            // After a successful move the temp path no longer exists and delete just returns
            // false; otherwise it removes the partial file.
            temp.delete()
        }
    }

    /**
     * Returns the first index from start onward holding value, or null; a start at or past size
     * yields null.
     */
    private fun ByteArray.indexOfAfter(start: Int, value: Byte) = (start until size).firstOrNull { this[it] == value }

    private fun ByteArray.inflate(): ByteArray {
        val output = ByteArrayOutputStream()
        InflaterInputStream(inputStream()).use { input ->
            val buffer = ByteArray(8 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                // Caps output before each write, so a small compressed chunk cannot expand past 1
                // MiB: 1,044,480 bytes held plus an 8,192-byte read gives 1,052,672 and throws.
                require(output.size() + read <= MAX_XMP_BYTES) {
                    "Inflated metadata too large"
                }
                output.write(buffer, 0, read)
            }
        }
        return output.toByteArray()
    }

    /* ================= Language ================= */
    @Suppress("KotlinConstantConditions", "KotlinConstantCondition")
    @JvmStatic
    fun composeText(entity: RecordingEntity?, content: String): String {
        // A null entity leaves the content as is; otherwise usageTime and a prefix chosen by
        // recognitionLang go in front of it, with unlisted languages using the else branch.
        if (entity == null) return content
        val prefix = when (entity.recognitionLang) {
            "" -> " Recording\n\n"
            "" -> ""
            else -> ""
        }

        return "${entity.usageTime}$prefix$content"
    }


    fun getAppLocale(context: Context): Locale {
        // Reads the stored code, defaulting to "system"; any code without a branch yields the
        // device default locale.
        val prefs = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
        val lang = prefs.getString("app_language", "system")
        return when (lang) {
            "" -> Locale.ENGLISH
            "" -> Locale.KOREAN
            "" -> Locale.SIMPLIFIED_CHINESE
            else -> Locale.getDefault()
        }
    }

    fun applyLanguage(languageCode: String) {
        // "system" maps to an empty locale list, which AppCompat treats as following the device
        // locales; other codes are parsed as comma-separated language tags.
        val locales = when (languageCode) {
            "system" -> {
                androidx.core.os.LocaleListCompat.getEmptyLocaleList()
            }

            else -> {
                androidx.core.os.LocaleListCompat.forLanguageTags(languageCode)
            }
        }
        AppCompatDelegate.setApplicationLocales(locales)
    }

    fun shareImage(context: Context, file: File) {
        try {
            val authority = "${context.packageName}.fileprovider"
            // getUriForFile throws if the file lies outside the provider's configured paths, and
            // that lands in the catch below.
            val uri: Uri = FileProvider.getUriForFile(context, authority, file)

            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, uri)
                // Without this grant the receiving app could not open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    null
                )
            )
        } catch (exception: Exception) {
            // Any failure here is logged and reported with a toast instead of propagating.
            ErrorLogger.record("", exception.message, "ShareUtils", null)
            Toast.makeText(context, R.string.ai_image_share_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A separate entry point that shares text exactly as shareTextWithNotice does.
     */
    @JvmStatic
    fun shareTranslatedText(context: Context, inputText: String) = shareTextWithNotice(context, inputText)

    @JvmStatic
    fun shareTextWithNotice(context: Context, inputText: String) {
        val notice = context.getString(R.string.ai_generated_notice)
        // Blank input is shared unchanged; otherwise only trailing whitespace is cut, so "Hi  \n"
        // becomes "Hi" followed by a blank line and the notice.
        val text = inputText.takeUnless { it.isBlank() }
            ?.let { value ->
                value.substring(0, value.indexOfLast { !it.isWhitespace() } + 1)
                    .let { trimmed ->
                        // The text may already end with the notice; don't append it twice.
                        when {
                            trimmed == notice || trimmed.endsWith("\n$notice") -> trimmed
                            else -> "$trimmed\n\n$notice"
                        }
                    }
            }
            ?: inputText
        shareText(context, text)
    }

    fun shareText(context: Context, text: String) {
        // Unlike shareImage, any exception from startActivity propagates to the caller.
        context.startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, text)
                },
                null,
            ),
        )
    }
}
