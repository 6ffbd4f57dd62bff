/*
 * Holds the recorder UI's whole state as one immutable value: the loaded recording, the polish,
 * translate, summary and mindmap jobs with their progress and errors, the timeline list, and the
 * usage-limit upgrade dialog.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import app.entity.RecordingEntity
import com.renvavik.maiot_android.data.manager.DenyReason
import com.renvavik.maiot_android.ui.components.ai.SummaryData

/**
 * Only translatorError and mindmapProgressResId have defaults, so every other field must be given
 * when an instance is built; as a data class, a change is made with copy(), which keeps the
 * untouched fields and compares states by value.
 */
data class RecordUiState(
    val recording: RecordingEntity?,
    val isLoading: Boolean,
    val activeTab: Int,
    val polishedText: String,
    val polishStreamText: String,
    val showPolished: Boolean,
    val isPolishing: Boolean,
    val polishProgressResId: Int?,
    val translatedText: String,
    val selectedTranslateLang: String,
    val isTranslating: Boolean,
    val translatorError: String? = null,
    val summaryData: SummaryData?,
    val summaryStreamText: String,
    val isSummarizing: Boolean,
    val summaryError: Boolean,
    val summaryProgressResId: Int?,
    val mindmapPath: String,
    val isMindmapping: Boolean,
    val mindmapError: String?,
    val mindmapProgressResId: Int? = null,
    val timelineList: List<Any>,
    val showUpgradeDialog: Boolean,
    val upgradeDenyReason: DenyReason,
    val upgradeFeatureType: String,
    val currentUsage: Int,
    val dailyLimit: Int,
    val polishRequestId: String? = null,
    val summaryRequestId: String? = null,
)
