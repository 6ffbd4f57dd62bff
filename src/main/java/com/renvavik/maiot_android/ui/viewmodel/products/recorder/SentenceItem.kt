package com.renvavik.maiot_android.ui.viewmodel.products.recorder

/**
 * 句子
 */
data class SentenceItem(
    val index: Int,
    val textOnline: String,
    val textSV: String?,
    val startTime: Double,
    val endTime: Double,
    val glued: Boolean,
    /** The user's edit of the sentence, when there is one. */
    val editedText: String? = null
)
