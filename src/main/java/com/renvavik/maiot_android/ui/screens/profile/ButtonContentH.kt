/* The header item above the BLE test's log lines (StateUpdateLambda kind 9). */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val ButtonContentH: @Composable LazyItemScope.() -> Unit = {
    Text("日志", Modifier.padding(vertical = 4.dp), fontSize = 13.sp)
}
