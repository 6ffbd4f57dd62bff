/*
 * Draws a fixed-width dialog card with a title and a centred message, then a divider and a row
 * split into two equal tap areas for dismiss and confirm. The card holds no state. Both buttons
 * only call the lambdas passed in, so closing the dialog is up to the caller.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.PrimaryColor

/** Card with a title, a centred message and a two-button action row below a divider. */
@Composable
fun LabeledActionContent(
    title: String,
    subtitle: String,
    dismissText: String,
    confirmText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // clip comes before background so the white fill is cut to the 8 dp rounded corners; in the
    // other order the corners would be painted square.
    Column(
        modifier = Modifier
            .width(280.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(top = 18.dp, bottom = 10.dp),
            color = Color(0xFF333333),
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
        )
        // The two padding calls add up to 16 dp on each side and 14 dp below, which keeps a gap
        // above the divider.
        Text(
            text = subtitle,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 14.dp),
            color = Color(0xFF666666),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFE5E5E5))
        // The row is a fixed 48 dp tall, and fillMaxHeight in each child makes every tap area the
        // full row height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
        ) {
            // weight(1f) on both sides splits the 280 dp width evenly after the 0.5 dp separator,
            // so each half is 139.75 dp wide and the whole half is clickable, not just the text.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickable { onDismiss() },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = dismissText,
                    color = Color(0xFF333333),
                    fontSize = 16.sp,
                )
            }
            // A vertical hairline in the divider colour separates the two buttons.
            Box(
                modifier = Modifier
                    .width(0.5.dp)
                    .fillMaxHeight()
                    .background(Color(0xFFE5E5E5)),
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickable { onConfirm() },
                contentAlignment = Alignment.Center,
            ) {
                // PrimaryColor and medium weight set the confirm label apart from the grey dismiss
                // label.
                Text(
                    text = confirmText,
                    color = PrimaryColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}
