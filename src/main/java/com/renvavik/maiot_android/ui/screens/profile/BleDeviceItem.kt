package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileInfo

/** A file on the BLE recorder: its name and size, and a download button, off while a download runs. */
@Composable
fun BleDeviceItem(file: BleFileInfo, isDownloading: Boolean, onDownload: () -> Unit) {
    Row(Modifier.fillMaxWidth()) {
        Text("${file.fileName} (${file.fileSize} B)", Modifier.weight(1f).padding(top = 12.dp))
        TextButton(onClick = onDownload, enabled = !isDownloading) { Text("下载") }
    }
}
