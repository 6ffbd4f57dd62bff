// The splash screen's content: the app name and tagline centred on the app background.
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import theme.BackgroundColor
import theme.PrimaryColor
import theme.TextSecondaryColor

object ne {
    @JvmStatic
    @Composable
    fun a(modifier: Modifier?) {
        // A null modifier falls back to the empty Modifier. fillMaxSize and the background are
        // chained after the caller's modifier, so they apply on top of whatever it sets.
        Column(
            (modifier ?: Modifier).fillMaxSize().background(BackgroundColor),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both texts come from string resources, so they follow the device locale. The column
            // centres them vertically and horizontally, with the larger bold name above the
            // tagline.
            Text(stringResource(R.string.app_name), fontSize = 36.sp, fontWeight = FontWeight.Bold, color = PrimaryColor)
            Text(stringResource(R.string.splash_tagline), fontSize = 15.sp, color = TextSecondaryColor)
        }
    }
}
