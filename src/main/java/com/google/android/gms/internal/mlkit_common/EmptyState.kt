/*
 * Composable for an empty device list, showing an illustration, a message and, optionally, an
 * add-device button in a horizontally centred column; ac.a calls it in its compiled form.
 */
package com.google.android.gms.internal.mlkit_common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.R
import theme.PrimaryColor
import theme.TextSecondaryColor

/** "No devices yet", and when showAction is set a button that runs onAction (add a device). */
@Composable
fun EmptyState(modifier: Modifier, onAction: () -> Unit, showAction: Boolean) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The null content description leaves the image out of accessibility announcements.
        Image(painterResource(R.drawable.no_device), null, Modifier.size(120.dp))
        Spacer(Modifier.height(12.dp))
        Text(stringResource(R.string.home_no_device), color = TextSecondaryColor)
        if (showAction) {
            // Shown only when showAction is true; a tap runs onAction with no arguments.
            TextButton(onClick = onAction) { Text(stringResource(R.string.home_add_device_now), color = PrimaryColor) }
        }
    }
}
