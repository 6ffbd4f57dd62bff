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
) {
    companion object {
        /**
         * The compiled form of copy with defaults that p0_2's detail collector calls: every field but
         * translatorError (bit 11) and mindmapProgressResId (bit 20), which it does not pass; a set
         * bit i of mask keeps field i of s, a clear bit takes the argument.
         */
        @JvmStatic
        fun `copy$default`(
            s: RecordUiState, recording: RecordingEntity?, isLoading: Boolean, activeTab: Int, polishedText: String?,
            polishStreamText: String?, showPolished: Boolean, isPolishing: Boolean, polishProgressResId: Int?,
            translatedText: String?, selectedTranslateLang: String?, isTranslating: Boolean, summaryData: SummaryData?,
            summaryStreamText: String?, isSummarizing: Boolean, summaryError: Boolean, summaryProgressResId: Int?,
            mindmapPath: String?, isMindmapping: Boolean, mindmapError: String?, timelineList: List<Any>?,
            showUpgradeDialog: Boolean, upgradeDenyReason: DenyReason?, upgradeFeatureType: String?, currentUsage: Int,
            dailyLimit: Int, mask: Int,
        ): RecordUiState {
            fun keep(i: Int) = mask and (1 shl i) != 0
            return s.copy(
                recording = if (keep(0)) s.recording else recording, isLoading = if (keep(1)) s.isLoading else isLoading,
                activeTab = if (keep(2)) s.activeTab else activeTab,
                polishedText = if (keep(3)) s.polishedText else polishedText!!,
                polishStreamText = if (keep(4)) s.polishStreamText else polishStreamText!!,
                showPolished = if (keep(5)) s.showPolished else showPolished,
                isPolishing = if (keep(6)) s.isPolishing else isPolishing,
                polishProgressResId = if (keep(7)) s.polishProgressResId else polishProgressResId,
                translatedText = if (keep(8)) s.translatedText else translatedText!!,
                selectedTranslateLang = if (keep(9)) s.selectedTranslateLang else selectedTranslateLang!!,
                isTranslating = if (keep(10)) s.isTranslating else isTranslating,
                summaryData = if (keep(12)) s.summaryData else summaryData,
                summaryStreamText = if (keep(13)) s.summaryStreamText else summaryStreamText!!,
                isSummarizing = if (keep(14)) s.isSummarizing else isSummarizing,
                summaryError = if (keep(15)) s.summaryError else summaryError,
                summaryProgressResId = if (keep(16)) s.summaryProgressResId else summaryProgressResId,
                mindmapPath = if (keep(17)) s.mindmapPath else mindmapPath!!,
                isMindmapping = if (keep(18)) s.isMindmapping else isMindmapping,
                mindmapError = if (keep(19)) s.mindmapError else mindmapError,
                timelineList = if (keep(21)) s.timelineList else timelineList!!,
                showUpgradeDialog = if (keep(22)) s.showUpgradeDialog else showUpgradeDialog,
                upgradeDenyReason = if (keep(23)) s.upgradeDenyReason else upgradeDenyReason!!,
                upgradeFeatureType = if (keep(24)) s.upgradeFeatureType else upgradeFeatureType!!,
                currentUsage = if (keep(25)) s.currentUsage else currentUsage,
                dailyLimit = if (keep(26)) s.dailyLimit else dailyLimit,
            )
        }
    }
}
