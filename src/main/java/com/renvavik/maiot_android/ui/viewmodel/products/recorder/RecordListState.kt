/*
 * The recorder page's state and recordings-list callbacks as runtime.j2_2 kind 11 reads them: the
 * page's RecorderUiState2 (records = its recordings), and the rows' open and delete actions with the
 * card's language.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import app.entity.RecordingEntity

typealias RecordListState = RecorderUiState2

val RecorderUiState2.records get() = recordings

class RecordingListCallbacks(
    val onItemClick: (RecordingEntity) -> Unit,
    val onItemLongPress: (RecordingEntity) -> Unit,
    val cardLanguage: String,
)
