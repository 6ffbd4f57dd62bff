/*
 * Uses one callback type for two jobs, chosen by index. Index 0 forwards a text change and may
 * update an error message. Index 1 registers a launcher with a ResultRegistry and stores it in the
 * holder. Each public constructor fixes index and maps its arguments onto the shared fields.
 */
package com.renvavik.maiot_android.ui.components.inputs

import androidx.compose.foundation.lazy.layout.w_2
import androidx.compose.runtime.MutableState
import androidx.fragment.app.b0_2

import common.StateLambda
import launcher.LauncherHolder
import registry.ResultRegistry

/**
 * Single-argument callback selected by [index]: a text change handler (0)
 * or a launcher registration (1).
 */
class TextFieldChangeHandler private constructor(
    val index: Int,
    val target: Any?,
    val source: Any?,
    val key: String,
    val extra: Any?,
    val state: MutableState<*>
) : (Any?) -> Any? {

    constructor(
        holder: LauncherHolder,
        registry: ResultRegistry,
        key: String,
        contract: b0_2,
        onResult: MutableState<*>
    ) : this(1, holder, registry, key, contract, onResult)

    /**
     * Arguments are stored out of order: requiredError goes to key, modifiedPrefix to source,
     * errorMessage to extra and hasBlurred to state.
     */
    constructor(
        onChange: (String) -> Unit,
        requiredError: String,
        modifiedPrefix: String,
        hasBlurred: MutableState<*>,
        errorMessage: MutableState<*>
    ) : this(0, onChange, modifiedPrefix, requiredError, errorMessage, hasBlurred)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (index) {
            0 -> {
                val onChange = target as (String) -> Unit
                val modifiedPrefix = source as String
                val errorMessage = extra as MutableState<String>
                val newValue = value as String
                onChange(newValue)
                // onChange always runs first. The error changes only when hasBlurred is true and
                // the text is non-empty. It becomes "" when the text equals key, and
                // modifiedPrefix otherwise.
                if (state.value as Boolean && newValue.isNotEmpty()) {
                    errorMessage.value = if (newValue == key) "" else modifiedPrefix
                }
                return Unit
            }
            else -> {
                val holder = target as LauncherHolder
                val registry = source as ResultRegistry
                val contract = extra as b0_2
                // The result callback wraps state in StateLambda(21). The registered value
                // replaces holder.launcher before w_2(13, holder) is returned.
                val callback = StateLambda(21, state)
                holder.launcher = registry.register(key, contract, callback)
                return w_2(13, holder)
            }
        }
    }
}
