// The BLE test log list's header item (StateUpdateLambda kind 9): a small caption over the log lines.
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

val ButtonContentH: @Composable LazyItemScope.() -> Unit = { Text("LOG", color = Color.Gray, fontSize = 11.sp) }
