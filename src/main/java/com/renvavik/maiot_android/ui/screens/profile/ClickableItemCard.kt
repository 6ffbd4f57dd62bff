/*
 * Draws one tappable device row in the compiled, composer-passing form. The row body is built as a
 * composable lambda and invoked at once on the caller's composer, so the caller must supply the
 * composer and the changed mask itself.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.TextSecondaryColor
import theme.TitleTextColor

/** A device row of "my devices": its name over its address; a tap runs [onClick]. */
fun ClickableItemCard(name: String, address: String, onClick: () -> Unit, composer: Composer, changed: Int) {
    // The Column carries the click and padding, so the name and the address form one tap target;
    // the divider sits outside it and is not clickable.
    val body: @Composable () -> Unit = {
        Column(Modifier.fillMaxWidth().background(Color.White).clickable(onClick = onClick).padding(16.dp, 12.dp)) {
            Text(name, color = TitleTextColor, fontSize = 15.sp)
            Text(address, color = TextSecondaryColor, fontSize = 12.sp)
        }
        HorizontalDivider()
    }
    // Key -1 with tracking on; the caller's changed bits are handed straight to the lambda.
    composableLambdaInstance(-1, true, body).invoke(composer, changed)
}
