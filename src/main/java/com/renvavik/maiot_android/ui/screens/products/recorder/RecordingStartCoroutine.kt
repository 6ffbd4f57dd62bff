/*
 * Prepares the smart recorder view model for a card session. It copies the model code, membership
 * and language into the view model, works out the remaining "asr" quota, and publishes that quota
 * with the card title in UI state. It then starts membership initialisation in the background and
 * submits an action to the Bluetooth gate.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.data.manager.PermissionChecker
import com.renvavik.maiot_android.ui.components.CallbackHolder
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.initMembership
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.CardPermission

internal fun startRecordingSession(
    viewModel: SmartRecorderViewModel,
    cardId: String,
    machineCode: String,
    cardTitle: String,
    isMember: Boolean,
    productLanguage: String,
    bluetoothOperationGate: CallbackHolder
) {
    viewModel.selectedModelCode = machineCode
    viewModel.isMember = isMember
    viewModel.language = productLanguage
    // -1 means no limit; members and non-members whose model is valid and not limited keep it.
    var remainingQuota = -1
    if (!isMember) {
        val currentModel = viewModel.findSelectedModel()
        if (currentModel == null) {
            remainingQuota = 0
        } else if (!currentModel.isValid() || currentModel.isLimited) {
            val type = PermissionChecker.normalizeFeatureName("asr")
            val limit = CardPermission.getQuota(currentModel, type)
            if (limit == null || limit == 0) {
                remainingQuota = 0
            } else if (limit != -1) {
                val normalizedType = PermissionChecker.normalizeUsageType(type)
                val usage = com.renvavik.maiot_android.data.manager.UsageManager.getCachedUsage(machineCode)
                // Missing usage records or counts are treated as 0.
                val cloudUsed = usage?.counts?.get(normalizedType) ?: 0
                val pendingUsed = com.renvavik.maiot_android.data.manager.UsageManager.pendingUsage[machineCode]?.get(normalizedType) ?: 0
                val totalUsed = cloudUsed + pendingUsed
                AppLogger.debug("UsageManager", "今日用量(同步): type=$normalizedType, cached=$cloudUsed, pending=$pendingUsed, total=$totalUsed")
                // Example: limit 600, cached 450 and pending 200 give 600 - 650, clamped to 0;
                // cached 300 and pending 0 give 300.
                remainingQuota = (limit - totalUsed).coerceAtLeast(0)
            }
        }
    }
    viewModel._uiState.update { currentState ->
        currentState.copy(
            cardTitle = cardTitle,
            remainingQuotaSeconds = remainingQuota
        )
    }
    // This is launched rather than awaited, so the gate task below can be submitted before
    // initMembership finishes.
    viewModel.viewModelScope.launch {
        viewModel.initMembership(isMember)
    }
    bluetoothOperationGate.callback(ErrorAction(viewModel, 9))
}
