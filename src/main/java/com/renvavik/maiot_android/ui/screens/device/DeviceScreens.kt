/* A device row (ui.components.ComposeLambda kind 4) in compiled form: the device's name, a tap runs onClick, its delete button onDelete. */
package com.renvavik.maiot_android.ui.screens.device

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceViewModel

/**
 * Holds the device row as a static entry point that takes the caller's Composer and change mask
 * directly.
 */
object DeviceScreens {
    /**
     * Reads only the name and the two callbacks; viewModel is never used. A null name shows as
     * empty text, and a null callback makes its tap do nothing.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun DeviceItem(deviceName: String?, onClick: (() -> Unit)?, onDelete: (() -> Unit)?, viewModel: DeviceViewModel?, composer: Composer, changed: Int) {
        // The body captures the parameters, so each call builds a new body for that row's name and
        // callbacks.
        val body: @Composable () -> Unit = {
            Row(Modifier.fillMaxWidth().clickable { onClick?.invoke() }.padding(12.dp)) {
                // Weight 1f gives the name all the width the button leaves, which keeps the delete
                // button at the row's end.
                Text(deviceName.orEmpty(), Modifier.weight(1f))
                // The button takes its own taps, so pressing delete runs onDelete rather than the
                // row's onClick.
                TextButton(onClick = { onDelete?.invoke() }) { Text(stringResource(R.string.common_delete)) }
            }
        }
        // Wraps the body as a tracked composable lambda and runs it at once with the caller's
        // composer and change mask, so the row is composed in place.
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
