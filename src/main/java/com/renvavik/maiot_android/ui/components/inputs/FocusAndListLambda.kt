/*
 * Packs five callbacks behind one (Any?) -> Any: a focus-change handler, two lazy-list builders
 * and two disposable-effect bodies. Each branch casts first, second, third and the argument p1 to
 * the types it expects, so a caller must pair kind with matching values or a ClassCastException is
 * thrown. The focus and list branches end in Unit, while the two effect branches return the object
 * built by h_2.
 */
package com.renvavik.maiot_android.ui.components.inputs

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.renvavik.maiot_android.ui.screens.products.recorder.ProductRecorderMapper as DeviceCanvasDrawer
import app.model.DisplayCard
import com.renvavik.maiot_android.ui.screens.home.ContentTypeMapper
import com.renvavik.maiot_android.ui.screens.home.DeviceListItemContent
import com.renvavik.maiot_android.ui.screens.home.IndexedKeyMapper
import com.renvavik.maiot_android.ui.screens.products.recorder.ProductRecorderMapper
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderContentTypeLambda
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderItemKeyLambda
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordingItemContent2
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState2

/**
 * Several one-argument lambdas in one class; [kind] selects which body runs.
 */
internal class FocusAndListLambda(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : (Any?) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                val focusLostTrigger = first as (() -> Unit)?
                val isFocused = second as MutableState<Boolean>
                val hasBeenFocused = third as MutableState<Boolean>

                val focusState = p1 as FocusState
                // The old value is read before it is overwritten so that a change from focused to
                // unfocused can be detected.
                val wasFocused = isFocused.value
                isFocused.value = focusState.isFocused

                // Fires only on a blur that follows a real focus. The first unfocused event leaves
                // both flags false, gaining focus sets both true, and the next blur (was true, now
                // false, hasBeenFocused true) invokes the trigger. A null trigger is skipped.
                if (wasFocused && !isFocused.value && hasBeenFocused.value) {
                    focusLostTrigger?.invoke()
                }
                // This is set after the check, so the event that first gives focus can never fire
                // the trigger itself, and nothing here ever resets it.
                if (isFocused.value) {
                    hasBeenFocused.value = true
                }
                Unit
            }

            1 -> {
                val items = first as androidx.compose.runtime.State<List<Any>>
                val selectedIds = second as androidx.compose.runtime.State<Set<Any>>
                val onItemClick = third as (Any) -> Unit
                val scope = p1 as androidx.compose.foundation.lazy.LazyListScope
                // The list is read once so that count, key mapper, content-type mapper and item
                // content all index the same snapshot. An empty list gives count 0 and emits no
                // items.
                val itemsList = items.value
                scope.items(
                    count = itemsList.size,
                    key = IndexedKeyMapper(DeviceCanvasDrawer(4), itemsList) as (Int) -> Any,
                    contentType = ContentTypeMapper(itemsList),
                    itemContent = { DeviceListItemContent(itemsList as List<DisplayCard>, onItemClick, it) },
                )

            }

            2 -> {
                val state = first as RecorderUiState2
                val onInputChange = second as (Any?) -> Unit
                val onClearClick = third as (Any?) -> Unit
                val scope = p1 as androidx.compose.foundation.lazy.LazyListScope
                // The same single read of recordings keeps the count and the three mappers in step
                // with one list.
                val list = state.recordings
                scope.items(
                    count = list.size,
                    key = RecorderItemKeyLambda(ProductRecorderMapper(3), list) as (Int) -> Any,
                    contentType = RecorderContentTypeLambda(list),
                    itemContent = { RecordingItemContent2(list, onInputChange, onClearClick)(it) },
                )
                Unit
            }

            // kinds 3 and 4 (runtime-saveable's and lifecycle-runtime-compose's DisposableEffect bodies) wait in pending/ under this path
            else -> throw IllegalArgumentException("FocusAndListLambda kind " + kind)
        }
    }
}
