/*
 * One file of the MG device's list: a card whose content is BleProductCardContent's file row (its
 * audio icon, name and size, and the "下载 >" hint while no download runs); a tap downloads the
 * file, and the card is off while a download runs.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileInfo

@Composable
fun BleConnectionItem(device: FileInfo, isDownloading: Boolean, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), enabled = !isDownloading) {
        BleProductCardContent(device, isDownloading).invoke(this, currentComposer, 0)
    }
}
