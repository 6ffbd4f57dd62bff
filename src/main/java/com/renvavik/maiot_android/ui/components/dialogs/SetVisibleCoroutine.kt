/*
 * Sets the shared visible flag to true when launched as a suspend block, so readers of that state
 * recompose.
 */
package com.renvavik.maiot_android.ui.components.dialogs

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class SetVisibleCoroutine(
    private val visible: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        visible.value = true
    }
}
