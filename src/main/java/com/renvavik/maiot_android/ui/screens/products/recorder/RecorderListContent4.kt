/*
 * Builds the lazy-list content for the local browse items. Each item gets one row with a key and a
 * content type, and FileListItemContent renders the row using the screen's shared state and audio
 * player.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.renvavik.maiot_android.ui.components.PageTitleLikeFunction
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState

internal class RecorderListContent4(
    private val uiState: RecorderUiState,
    private val viewModel: BaseRecorderViewModel,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val editTitleItem: androidx.compose.runtime.MutableState<Any?>,
    private val expandedFolders: androidx.compose.runtime.MutableState<Any?>,
    private val isRefreshing: androidx.compose.runtime.MutableState<Any?>,
    private val productLanguage: String,
    private val isMember: Boolean,
    private val audioPlayer: MachineCodeAudioPlayer
) : Function1<androidx.compose.foundation.lazy.LazyListScope, Unit> {
    override fun invoke(lazyListscope: androidx.compose.foundation.lazy.LazyListScope) {
        // Items are read from the uiState captured at construction, so a new state needs a new
        // instance to show changes.
        val items = uiState.localBrowseItems
        lazyListscope.items(
            count = items.size,
            key = CacheExpiryCheckLambda(PageTitleLikeFunction(23), items),
            contentType = FinishLambda(items),
            itemContent = itemContentOf<@Composable LazyItemScope.(Int) -> Unit>(androidx.compose.runtime.internal.composableLambdaInstance(
                -1091073711,
                true,
                FileListItemContent(items, viewModel, uiState, scope, editTitleItem, expandedFolders, isRefreshing, productLanguage, isMember, audioPlayer)
            ))
        )
    }
}

/** The lambda as a lazy item's content, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
@Suppress("UNCHECKED_CAST")
private fun <T> itemContentOf(lambda: Any): T = lambda as T
