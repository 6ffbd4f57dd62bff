/*
 * Gates mind-map saving on the AI feature permission for the view model's machine code. The result
 * of findPermission is passed into checkAiFeaturePermission under the "mindmap" key. An allowed
 * outcome saves the summary under filesDir. A denied outcome is logged with its reason and handed
 * to updateRecordState.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.AllowedOutcome
import com.renvavik.maiot_android.data.manager.DeniedOutcome
import com.renvavik.maiot_android.data.manager.PermissionChecker
import com.renvavik.maiot_android.ui.components.ai.SummaryData
import com.renvavik.maiot_android.utils.AppLogger
import java.io.File

internal class CheckMindmapPermissionJob(
    private val viewModel: RecordDetailViewModel,
    private val summary: SummaryData,
    private val filesDir: File
) {
    suspend fun run() {
        val machineCode = viewModel.machineCode
        val bleSyncEnabled = PermissionChecker.findPermission(machineCode)
        val outcome = PermissionChecker.checkAiFeaturePermission(machineCode, bleSyncEnabled, "mindmap")

        when (outcome) {
            is AllowedOutcome -> {
                // Runs only after the check passes, so nothing is written on denial.
                viewModel.saveMindMap(summary, filesDir)
            }
            is DeniedOutcome -> {
                AppLogger.warn("RecordDetailViewModel", "思维导图权限被拒绝: reason=${outcome.reason}")
                viewModel.updateRecordState(outcome, "mindmap")
            }
        }
    }
}
