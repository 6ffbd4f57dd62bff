/*
 * Gates text polishing on the AI feature permission for the view model's machine code, using the
 * "ai_polish" key. It follows the same path as the mind-map check. When allowed, the content is
 * polished. When denied, the reason is logged and the outcome goes to updateRecordState with the
 * feature key.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.AllowedOutcome
import com.renvavik.maiot_android.data.manager.DeniedOutcome
import com.renvavik.maiot_android.data.manager.PermissionChecker
import com.renvavik.maiot_android.utils.AppLogger

internal class CheckAiPolishPermissionJob(
    private val viewModel: RecordDetailViewModel,
    private val content: String
) {
    suspend fun run() {
        val machineCode = viewModel.machineCode
        val bleSyncEnabled = PermissionChecker.findPermission(machineCode)
        val outcome = PermissionChecker.checkAiFeaturePermission(machineCode, bleSyncEnabled, "ai_polish")

        when (outcome) {
            is AllowedOutcome -> {
                viewModel.polishText(content)
            }
            is DeniedOutcome -> {
                AppLogger.warn("RecordDetailViewModel", "AI 润色权限被拒绝: reason=${outcome.reason}")
                viewModel.updateRecordState(outcome, "ai_polish")
            }
        }
    }
}
