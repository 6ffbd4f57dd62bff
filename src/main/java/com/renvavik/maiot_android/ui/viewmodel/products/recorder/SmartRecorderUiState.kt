package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.DenyReason

/**
 * 智能录音机UI状态
 */
data class SmartRecorderUiState(
    val isRecording: Boolean,
    val isScoConnected: Boolean,
    val isConnectingSco: Boolean,
    val isInitialized: Boolean,
    val isInitializing: Boolean,
    val partialText: String,
    val logText: String?,
    val showExitConfirm: Boolean,
    val hasAutoStarted: Boolean,
    val cardTitle: String,
    // 模型下载相关
    val showModelDownload: Boolean,
    val modelsToDownload: List<String>,
    val isFirstTimeDownload: Boolean,
    // 升级相关
    val showUpgradeDialog: Boolean,
    val upgradeDenyReason: DenyReason,
    val currentUsage: Int,
    val dailyLimit: Int,
    // 时长相关
    val todayUsageSeconds: Int,
    val remainingQuotaSeconds: Int
) {
    companion object {
        /**
         * The copy form ViewModelActions (Java) calls: a value for every field but hasAutoStarted,
         * then a mask whose set bits (numbered over all 19 fields) keep the current value.
         */
        @JvmStatic
        @JvmName("copy\$default")
        fun copyDefault(
            s: SmartRecorderUiState,
            isRecording: Boolean,
            isScoConnected: Boolean,
            isConnectingSco: Boolean,
            isInitialized: Boolean,
            isInitializing: Boolean,
            partialText: String?,
            logText: String?,
            showExitConfirm: Boolean,
            cardTitle: String?,
            showModelDownload: Boolean,
            modelsToDownload: List<String>?,
            isFirstTimeDownload: Boolean,
            showUpgradeDialog: Boolean,
            upgradeDenyReason: DenyReason?,
            currentUsage: Int,
            dailyLimit: Int,
            todayUsageSeconds: Int,
            remainingQuotaSeconds: Int,
            mask: Int
        ): SmartRecorderUiState {
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            return s.copy(
                isRecording = if (keep(0)) s.isRecording else isRecording,
                isScoConnected = if (keep(1)) s.isScoConnected else isScoConnected,
                isConnectingSco = if (keep(2)) s.isConnectingSco else isConnectingSco,
                isInitialized = if (keep(3)) s.isInitialized else isInitialized,
                isInitializing = if (keep(4)) s.isInitializing else isInitializing,
                partialText = if (keep(5)) s.partialText else partialText!!,
                logText = if (keep(6)) s.logText else logText,
                showExitConfirm = if (keep(7)) s.showExitConfirm else showExitConfirm,
                cardTitle = if (keep(9)) s.cardTitle else cardTitle!!,
                showModelDownload = if (keep(10)) s.showModelDownload else showModelDownload,
                modelsToDownload = if (keep(11)) s.modelsToDownload else modelsToDownload!!,
                isFirstTimeDownload = if (keep(12)) s.isFirstTimeDownload else isFirstTimeDownload,
                showUpgradeDialog = if (keep(13)) s.showUpgradeDialog else showUpgradeDialog,
                upgradeDenyReason = if (keep(14)) s.upgradeDenyReason else upgradeDenyReason!!,
                currentUsage = if (keep(15)) s.currentUsage else currentUsage,
                dailyLimit = if (keep(16)) s.dailyLimit else dailyLimit,
                todayUsageSeconds = if (keep(17)) s.todayUsageSeconds else todayUsageSeconds,
                remainingQuotaSeconds = if (keep(18)) s.remainingQuotaSeconds else remainingQuotaSeconds
            )
        }
    }
}
