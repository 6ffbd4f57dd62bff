/*
 * Draws the body of a Bluetooth device card. The top row shows the device name, or "Unknown" when
 * the name is null, with a small prompt text in AppColors.connect pushed to the right. The device
 * address sits beneath it in gray. DeviceCardContent is called with the enclosing card's
 * ColumnScope and passes rendering to the private DeviceCardBody.
 */
package com.renvavik.maiot_android.ui.screens.profile

import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import theme.AppColors

class DeviceCardContent(
    val device: BluetoothDevice,
    /** Variant selector; every variant renders the same card body. */
    val kind: Int,
) : (ColumnScope, Composer, Int) -> Unit {
    /** The compiled form a card's content slot calls (BluetoothDeviceItemContent hands this class to Card). */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { this(scope) }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }

    @JvmName("content")
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Only the else branch exists, so every kind value gets the same body, including the 0
        // that DeviceListItemContent passes.
        when (kind) {
            else -> DeviceCardBody(device)
        }
    }
}

@Composable
private fun DeviceCardBody(device: BluetoothDevice) {
    Column(modifier = Modifier.padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = device.name ?: "Unknown",
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            // Weight 1f takes all the row width the two texts leave, so the prompt sits at the
            // right edge however short the name is.
            Spacer(Modifier.weight(1f))
            Text(
                text = "点击连接 >",
                color = AppColors.connect,
                fontSize = 12.sp,
            )
        }
        Text(
            text = device.address,
            color = Color.Gray,
            fontSize = 11.sp,
        )
    }
}
