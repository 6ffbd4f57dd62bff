/*
 * Atomically clears only the resetSuccess flag and leaves every other UI state field unchanged.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import kotlinx.coroutines.flow.update

/**
 * 将 UI 状态中的 resetSuccess 标志复位为 false。
 */
internal suspend fun MgspViewModel.resetBleState() {
    mutableUiState.update { s ->
        s.copy(
            resetSuccess = false
        )
    }
}
