/*
 * The generic text field of the forms, in the compiled form TextFieldContent replays: value,
 * change callback, modifier, label, enabled, read-only, placeholder, single line, max lines,
 * keyboard options and actions, visual transformation, trailing icon and a click on the whole
 * field (for read-only pickers), then the composer, two changed words and the default mask
 * (bit n for argument n).
 */
package com.google.android.gms.internal.mlkit_common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation

@Suppress("UNCHECKED_CAST")
object fc {
    @JvmStatic
    fun a(
        value: String, onValueChange: Function1<*, *>, modifier: Modifier?, label: String?, enabled: Boolean, readOnly: Boolean,
        placeholder: String?, singleLine: Boolean, maxLines: Int, keyboardOptions: KeyboardOptions?, keyboardActions: KeyboardActions?,
        visualTransformation: VisualTransformation?, trailingIcon: Function2<*, *, *>?, onClick: Function0<*>?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        fun set(bit: Int) = defaults and (1 shl bit) != 0
        val single = set(7) || singleLine
        val trailing = if (set(12)) null else trailingIcon as (@Composable () -> Unit)?
        val click = if (set(13)) null else onClick
        val body: @Composable () -> Unit = {
            Box((if (set(2)) null else modifier) ?: Modifier) {
                OutlinedTextField(
                    value = value,
                    onValueChange = onValueChange as (String) -> Unit,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = set(4) || enabled,
                    readOnly = !set(5) && readOnly,
                    label = (if (set(3)) null else label)?.let { { Text(it) } },
                    placeholder = (if (set(6)) null else placeholder)?.let { { Text(it) } },
                    trailingIcon = trailing,
                    visualTransformation = (if (set(11)) null else visualTransformation) ?: VisualTransformation.None,
                    keyboardOptions = (if (set(9)) null else keyboardOptions) ?: KeyboardOptions.Default,
                    keyboardActions = (if (set(10)) null else keyboardActions) ?: KeyboardActions.Default,
                    singleLine = single,
                    maxLines = if (set(8)) (if (single) 1 else Int.MAX_VALUE) else maxLines,
                )
                if (click != null) Box(Modifier.matchParentSize().clickable { click() })
            }
        }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
