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
    val modelsToDownload: List<com.renvavik.maiot_android.feature.speechsdk.model.ModelMetadata>,
    val isFirstTimeDownload: Boolean,
    // 升级相关
    val showUpgradeDialog: Boolean,
    val upgradeDenyReason: DenyReason,
    val currentUsage: Int,
    val dailyLimit: Int,
    // 时长相关
    val todayUsageSeconds: Int,
    val remainingQuotaSeconds: Int
)
