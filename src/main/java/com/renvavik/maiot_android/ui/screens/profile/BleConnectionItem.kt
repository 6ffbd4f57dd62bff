/*
 * One file of the MG device's list: name and size, and a download button that is off while a
 * download runs.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileInfo

@Composable
fun BleConnectionItem(device: FileInfo, isDownloading: Boolean, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(device.name)
            Text("${device.size} B")
        }
        Button(onClick = onClick, enabled = !isDownloading) { Text("下载") }
    }
}
