/*
 * Refreshes the speech-recognition usage figures for the selected model: today's usage and the
 * remaining AI quota are read for its machine code and written into the UI state in one update.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.PermissionChecker
import com.renvavik.maiot_android.data.manager.UsageManager
import kotlinx.coroutines.flow.update
import logging.ErrorLogger

internal class LoadQuotaLambda(
    private val viewModel: SmartRecorderViewModel
) {
    suspend operator fun invoke() {
        try {
            val planCard = viewModel.findSelectedModel()
            val machineCode = viewModel.selectedModelCode
            val todayUsage = UsageManager.getTodayUsage(machineCode, "asr")
            val remaining = PermissionChecker.remainingAiQuota(machineCode, planCard, "asr")
            viewModel.uiState.update { it.copy(todayUsageSeconds = todayUsage, remainingQuotaSeconds = remaining) }
            com.renvavik.maiot_android.utils.AppLogger.debug("SmartRecorderViewModel", "今日用量: $todayUsage 秒, 剩余: $remaining 秒")
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so the state keeps its previous usage and
            // quota values.
            ErrorLogger.logWithPrefix("加载用量失败: ", e.message, "SmartRecorderViewModel", null)
        }
    }
}
