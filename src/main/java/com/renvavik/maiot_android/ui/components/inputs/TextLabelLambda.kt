/* A button's label in the compiled content form (RecorderPanelLambda's record button, kind 3): TextButtonContent's white 16 sp text. */
package com.renvavik.maiot_android.ui.components.inputs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

fun TextLabelLambda(text: String, kind: Int): @Composable RowScope.() -> Unit = { TextButtonContent(text, kind)(this) }
