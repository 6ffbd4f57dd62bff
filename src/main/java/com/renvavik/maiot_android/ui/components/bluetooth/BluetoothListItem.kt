package com.renvavik.maiot_android.ui.components.bluetooth

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The list's loading row while a scan runs: a small spinner. */
@Composable
fun BluetoothListItem() {
    CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
}
