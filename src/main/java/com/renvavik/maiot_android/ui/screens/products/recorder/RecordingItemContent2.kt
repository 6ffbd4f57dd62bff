/*
 * Composes one recording entry by index: it builds navigate and delete callbacks bound to that
 * entry and hands them to bc.a, along with the entry and the string "zh".
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import com.google.android.gms.internal.mlkit_common.bc

internal class RecordingItemContent2(
    private val items: List<model.RecordingEntry>,
    private val onNavigateToRecordDetail: (model.RecordingEntry) -> Unit,
    private val onDeleteRecording: (model.RecordingEntry) -> Unit
) {
    @Composable
    operator fun invoke(index: Int) {
        val entry = items[index]
        val entry_m = entry
        val onNavigateToRecordDetail_m = onNavigateToRecordDetail
        val onDeleteRecording_m = onDeleteRecording
        // Remembered with the callback and the entry as keys, so a new lambda is made only when
        // either changes. This holds for the delete lambda as well, and both ignore their
        // argument.
        val onNavigate = remember(onNavigateToRecordDetail_m, entry_m) {
            { _: Any? -> onNavigateToRecordDetail_m(entry_m) }
        }
        val onDelete = remember(onDeleteRecording_m, entry_m) {
            { _: Any? -> onDeleteRecording_m(entry_m) }
        }
        bc.a(entry_m, onNavigate, onDelete, "zh", null, currentComposer, 0)
    }
}
