/*
 * Initialises the engine, then for non-members starts loadQuota in a separate viewModelScope
 * coroutine without waiting for it.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

suspend fun SmartRecorderViewModel.initMembership(isMember: Boolean) {
    SmartRecorderViewModel.initializeEngine(this)
    if (!isMember) {
        viewModelScope.launch { loadQuota() }
    }
}
