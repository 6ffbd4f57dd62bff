/*
 * Runs one translation request for a record only after the AI-feature permission check for the
 * view model's machine code allows it; a denial is logged and passed back to the view model
 * instead.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.AllowedOutcome
import com.renvavik.maiot_android.data.manager.DeniedOutcome
import com.renvavik.maiot_android.data.manager.PermissionChecker

internal class TranslateContentLambda(
    private val viewModel: RecordDetailViewModel,
    private val content: String,
    private val lang: LanguageItem
) {
    suspend operator fun invoke() {
        val machineCode = viewModel.machineCode
        val permission = PermissionChecker.findPermission(machineCode)
        // The decision is made fresh on each call, from the permission found for this machine
        // code, under the feature key "translate".
        val decision = PermissionChecker.checkAiFeaturePermission(machineCode, permission, "translate")
        when (decision) {
            is AllowedOutcome -> {
                viewModel.translateText(content, lang)
            }
            is DeniedOutcome -> {
                com.renvavik.maiot_android.utils.AppLogger.warn("RecordDetailViewModel", "翻译权限被拒绝: reason=${decision.reason}")
                viewModel.updateRecordState(decision, "translate")
            }
        }
    }
}
