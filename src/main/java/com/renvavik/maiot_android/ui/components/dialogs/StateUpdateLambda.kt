/*
 * Uses one callback type whose integer kind picks the action. Most kinds cast the argument and
 * write it into state, and kind 8 registers an empty dispose handler. Kinds 9 to 12 read a logs
 * list from the current state value and add one lazy list item per entry. The argument's runtime
 * type, and for kinds 9 to 12 the type held in state, must match what the kind expects, or the
 * cast throws ClassCastException.
 */
package com.renvavik.maiot_android.ui.components.dialogs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.renvavik.maiot_android.ui.screens.profile.ButtonContentH
import com.renvavik.maiot_android.ui.screens.profile.LogLineItemContent
import com.renvavik.maiot_android.ui.screens.profile.LogTextItem
import com.renvavik.maiot_android.ui.screens.profile.LogTextItemColored
import com.renvavik.maiot_android.ui.screens.profile.TextItemLambda
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleListUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState
import com.renvavik.maiot_android.utils.AppLogger

/**
 * 共享的回调 lambda：根据 [kind] 把参数写入 [state] 或构建列表内容
 */
@Suppress("UNCHECKED_CAST")
class StateUpdateLambda(
    val state: MutableState<Any?>,
    val kind: Int
) : (Any?) -> Any {

    /**
     * Returns Unit for every kind except 8, which returns the result of onDispose.
     */
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> state.value = arg as String
            1 -> {
                // For example "A1-B2 C3!" becomes "A1B2C3", because the space and the exclamation
                // mark fail isLetterOrDigit.
                val newValue = arg as String
                // 去掉连字符，只保留字母和数字，最多 24 位
                state.value = newValue.replace("-", "")
                    .filter { it.isLetterOrDigit() }
                    .take(24)
            }
            2 -> {
                val focusState = arg as FocusState
                state.value = focusState.isFocused
            }
            3 -> state.value = arg as String
            // Kinds 4 and 6 accept null, while kinds 0, 3 and 7 cast to a non-null String and
            // throw on null.
            4 -> state.value = arg as String?
            5 -> state.value = arg as Boolean
            6 -> state.value = arg as String?
            7 -> state.value = arg as String
            // The empty block means nothing is cleaned up when the effect leaves composition.
            8 -> return (arg as DisposableEffectScope).onDispose { }
            9 -> {
                val scope = arg as LazyListScope
                scope.item(content = ButtonContentH)
                // Kind 9 adds one header item before the log lines, and state must hold a
                // BleTestUiState.
                val logs = (state.value as BleTestUiState).logs
                scope.items(logs.size, itemContent = LogLineItemContent(logs) as @Composable LazyItemScope.(Int) -> Unit)
            }
            10 -> {
                val scope = arg as LazyListScope
                val logs = (state.value as BleUiState).logs
                scope.items(logs.size, itemContent = LogTextItem(logs) as @Composable LazyItemScope.(Int) -> Unit)
            }
            11 -> {
                val scope = arg as LazyListScope
                val logs = (state.value as UiState).logs
                scope.items(logs.size, itemContent = LogTextItemColored(logs) as @Composable LazyItemScope.(Int) -> Unit)
            }
            12 -> {
                val scope = arg as LazyListScope
                val logs = (state.value as BleListUiState).logs
                scope.items(logs.size, itemContent = TextItemLambda(logs) as @Composable LazyItemScope.(Int) -> Unit)
            }
            else -> {
                // Any kind outside 0 to 12 logs the received string and then stores it in state.
                val code = arg as String
                AppLogger.d("MainScreen", "手动添加回调收到: " + code)
                state.value = code
            }
        }
        return Unit
    }
}
