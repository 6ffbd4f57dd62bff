/*
 * Renders a fixed-width white dialog card for entering a license key, with a title, a single-line
 * input row, a status line and a two-button footer. The caller owns all state: typing writes into
 * textValue, but the field displays currentKey, and the flags escapeApiKey and dmcInitializeSdk
 * choose the error styling and the valid state. Confirming hands currentKey to onValueChange, and
 * only while dmcInitializeSdk is true. Cancelling calls onCancel unconditionally.
 */
package com.renvavik.maiot_android.ui.components.ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import theme.AppColors

@Composable
fun LicenseKeyContent(
    title: String,
    escapeApiKey: Boolean,
    dmcInitializeSdk: Boolean,
    historyKeyCount: Int,
    focusRequester: FocusRequester,
    currentKey: String,
    textValue: MutableState<String>,
    keyFormat: String,
    onCancel: () -> Unit,
    onValueChange: (String) -> Unit,
    titleInput: String,
    confirmText: String
) {
    // Clipping comes before the background so the white fill follows the 12dp rounded corners
    // instead of painting a square behind them.
    Column(
        modifier = Modifier
            .width(320.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                title,
                modifier = Modifier.padding(bottom = 16.dp),
                color = AppColors.Text,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            // The tint switches to a reddish background when escapeApiKey is true. The click
            // handler has no ripple and only moves focus into the text field, so a tap on the icon
            // or the padding also opens the keyboard.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(
                        if (escapeApiKey) Color(0xFFFFF0F0) else Color(0xFFFFF5E6),
                        RoundedCornerShape(6.dp)
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { focusRequester.requestFocus() }
                    .padding(horizontal = 15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ico_sign_02),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    contentScale = ContentScale.Fit
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The field shows currentKey, while edits go only to textValue. Typed characters
                // therefore appear only if the caller recomposes with currentKey taken from
                // textValue. No filtering or length limit is applied here.
                BasicTextField(
                    value = currentKey,
                    onValueChange = { textValue.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(
                        color = if (escapeApiKey) Color.Red else AppColors.Text,
                        fontSize = 14.sp,
                        fontWeight = if (dmcInitializeSdk) FontWeight.Bold else FontWeight.Normal
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(if (escapeApiKey) Color.Red else AppColors.Primary),
                    decorationBox = { innerTextField ->
                        // Placeholder shown while the field is empty
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The placeholder is emitted before innerTextField so the cursor draws
                            // above it. keyFormat shows only while currentKey is empty; the first
                            // typed character hides it.
                            if (currentKey.isEmpty()) {
                                Text(keyFormat, fontSize = 14.sp)
                            }
                            innerTextField()
                        }
                    }
                )
            }

            Spacer(modifier = Modifier.height(8.dp))
            // 实时显示格式状态
            if (dmcInitializeSdk) {
                Text("\u2713 \u683c\u5f0f\u6b63\u786e", modifier = Modifier.fillMaxWidth(), color = Color(0xFF4CAF50), fontSize = 12.sp)
            } else if (escapeApiKey) {
                // The 24 matches the pattern's four groups of six characters. For example,
                // historyKeyCount 13 renders as 13/24 after the pattern.
                Text("\u683c\u5f0f\uff1aXXXXXX-XXXXXX-XXXXXX-XXXXXX\uff08$historyKeyCount/24\uff09", modifier = Modifier.fillMaxWidth(), color = Color.Red, fontSize = 12.sp)
            } else {
                // The neutral grey hint appears when neither flag is set, without a character
                // count.
                Text("\u683c\u5f0f\uff1aXXXXXX-XXXXXX-XXXXXX-XXXXXX", modifier = Modifier.fillMaxWidth(), color = Color(0xFF999999), fontSize = 12.sp)
            }
        }

        HorizontalDivider(color = Color(0xFFEEEEEE))
        // Both footer boxes have weight 1f, so they split the 320dp card evenly on either side of
        // the divider.
        Row(modifier = Modifier.height(50.dp)) {
            // Cancel is always enabled and shows titleInput as its label.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickable(onClick = onCancel),
                contentAlignment = Alignment.Center
            ) {
                Text(titleInput, fontSize = 15.sp, color = Color(0xFF999999))
            }
            VerticalDivider(color = Color(0xFFEEEEEE))
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickable(enabled = dmcInitializeSdk) {
                        // The value passed is currentKey as rendered, not textValue.value.
                        if (dmcInitializeSdk) onValueChange(currentKey)
                    },
                contentAlignment = Alignment.Center
            ) {
                // The label turns light grey alongside the disabled click, so its appearance
                // tracks whether confirm will fire.
                Text(
                    confirmText,
                    color = if (dmcInitializeSdk) AppColors.Primary else Color(0xFFCCCCCC),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
