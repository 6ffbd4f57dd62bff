/* A settings row: an optional icon, the title, the current value under it and a chevron; the whole row is clickable. */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.TextPrimary
import theme.TextSecondaryColor

/** iconResId 0 draws no icon. */
@Composable
fun ProfileBadgeRow(title: String, subtitle: String, iconResId: Int, onClick: () -> Any?) {
    // clickable comes before padding, so the 14dp vertical padding is part of the tap area;
    // whatever onClick returns is discarded.
    Row(Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        // size(24.dp) comes before padding(end = 8.dp), so the 8dp is taken out of the 24dp box
        // and the image draws 16dp wide.
        if (iconResId != 0) Image(painterResource(iconResId), null, Modifier.size(24.dp).padding(end = 8.dp))
        // weight(1f) takes all the space between the icon and the chevron, which pins the chevron
        // to the row's right end.
        Column(Modifier.weight(1f)) {
            Text(title, color = TextPrimary, fontSize = 16.sp)
            Text(subtitle, color = TextSecondaryColor, fontSize = 13.sp)
        }
        Text("›", color = TextSecondaryColor, fontSize = 18.sp)
    }
}
