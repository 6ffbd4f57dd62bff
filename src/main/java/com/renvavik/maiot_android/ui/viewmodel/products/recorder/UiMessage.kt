/*
 * Models UI text as a string resource with optional format arguments or a ready-made string.
 * toText resolves both cases to a String through a Context.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.content.Context

/**
 * UI 消息模型（类型安全）
 *
 * - **资源消息** [ResourceMsg]：
 *   - 使用 `@StringRes` + 可选格式化参数，适合标准 UI 文案与多语言支持
 * - **字符串消息** [StringMsg]：
 *   - 直接携带已格式化的 `message`，适合 SDK/错误描述等动态内容
 *
 * 使用方式：
 * - 在 ViewModel 中通过 `showMessage(ResourceMsg(R.string.xxx))` 或 `showMessage(StringMsg(text))` 发出消息
 * - View 端通过 `toText(context)` 统一解析为文本显示
 */
abstract class UiMessage {

    /**
     * 将 [UiMessage] 解析为实际展示的文本。
     *
     * @param context AndroidContext，用于读取字符串资源
     * @return 可直接用于 `Toast`/日志等展示的文本
     */
    fun toText(context: Context): String = when (this) {
        is ResourceMsg -> {
            // With no arguments the plain getString is used. Otherwise the list is spread as
            // varargs into the format.
            if (formatArgs.isEmpty()) context.getString(resId)
            else context.getString(resId, *formatArgs.toTypedArray())
        }

        else -> (this as StringMsg).message
    }

    /** The same text under the name the recorder's event collector uses. */
    fun resolve(context: Context): String = toText(context)
}
