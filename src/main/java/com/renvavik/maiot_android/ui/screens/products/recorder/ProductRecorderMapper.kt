/*
 * Implements a family of one-argument functions in a single class, where the constructor's kind
 * picks the branch run on every invoke. Each branch casts its argument to the type it expects and
 * then tests, extracts or formats it, so an argument of the wrong type for the chosen kind throws
 * ClassCastException. Most kinds render a byte as two hex digits.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.material3.SheetValue
import com.renvavik.maiot_android.data.manager.SavedBluetoothDevice
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel
import app.entity.RecordingEntity
import holder.ComposableHolder
import java.io.File
import java.util.Locale
import app.model.DisplayCard

/**
 * Shared single-argument mapping lambdas; [kind] selects which one runs.
 */
class ProductRecorderMapper(private val kind: Int) : Function1<Any?, Any?> {

    override operator fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> { // it != Hidden
                (p1 as SheetValue) != SheetValue.Hidden
            }
            1 -> { // collapse any "SD Card..." name to "SD Card"
                val name = p1 as String
                // Any name with that prefix, such as "SD Card 2", maps to "SD Card"; other names
                // pass through unchanged.
                if (name.startsWith("SD Card")) "SD Card" else name
            }
            2 -> { // it.address
                (p1 as SavedBluetoothDevice).address
            }
            3 -> { // it.detailId
                (p1 as RecordingEntity).detailId
            }
            4 -> { // it.playerCanvasId
                (p1 as DisplayCard).cardId
            }
            // Java's formatter prints a negative Byte as its unsigned value, so 10 gives "0A" and
            // -1 gives "FF", the same as the masked form in kind 20.
            5 -> { // "%02X".format(it)
                "%02X".format(p1 as Byte)
            }
            // The trailing space means that joining bytes 1 and 2 yields "01 02 ".
            6 -> { // "%02X ".format(it)
                "%02X ".format(p1 as Byte)
            }
            7, 8, 9, 10, 11, 12, 14, 15, 16, 25, 26, 27 -> { // "%02X".format(it)
                "%02X".format(p1 as Byte)
            }
            13 -> { // "%02X".format(it)
                val value = p1 as Byte
                val serviceUuid = MgspViewModel.SERVICE_UUID
                "%02X".format(value)
            }
            17 -> { // audio files only
                val file = p1 as File
                // Directories are rejected, and the extension check ignores case, so "Memo.WAV"
                // passes but "memo.m4a" does not.
                file.isFile && (
                    file.name.lowercase(Locale.ROOT).endsWith(".mp3") ||
                        file.name.lowercase(Locale.ROOT).endsWith(".wav") ||
                        file.name.lowercase(Locale.ROOT).endsWith(".opus")
                    )
            }
            18, 19, 21, 22, 23, 24 -> { // "%02X".format(it)
                val value = p1 as Byte
                val logEnabled = RecorderViewModel.LOG_ENABLED
                "%02X".format(value)
            }
            20 -> { // "%02X".format(it and 0xff)
                val value = p1 as Byte
                val logEnabled = RecorderViewModel.LOG_ENABLED
                "%02X".format(value.toInt() and 0xff)
            }
            // Uses lowercase digits, so byte -86 gives "aa".
            28 -> { // "%02x".format(it and 0xff)
                "%02x".format((p1 as Byte).toInt() and 0xff)
            }
            else -> ComposableHolder(p1 as Map<*, *>)
        }
    }
}
