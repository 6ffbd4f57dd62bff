/*
 * Checks the AI summary permission for this machine code. It then either runs summarization or
 * logs the denial and passes it on to the record state.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.AllowedOutcome
import com.renvavik.maiot_android.data.manager.DeniedOutcome
import com.renvavik.maiot_android.data.manager.PermissionChecker
import com.renvavik.maiot_android.utils.AppLogger

/**
 * 发起总结请求
 */
internal suspend fun RecordDetailViewModel.summaryRequest(content: String) {
    val permission = PermissionChecker.findPermission(machineCode)
    val result = PermissionChecker.checkAiFeaturePermission(
        machineCode, permission, "summary"
    )

    when (result) {
        is AllowedOutcome -> summarizeText(content)
        is DeniedOutcome -> {
            AppLogger.w(
                "RecordDetailViewModel",
                "总结权限被拒绝: reason=${result.reason}"
            )
            // The same "summary" key used in the check labels the denial in the state.
            updateRecordState(result, "summary")
        }
    }
}
