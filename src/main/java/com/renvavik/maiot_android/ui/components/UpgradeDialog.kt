/*
 * Draws a two-button upgrade prompt as a function that a caller invokes with its own Composer. The
 * primary constructor leaves caseIndex at 0, which lays out a fixed-width white card holding the
 * title, the message, a divider and a row with a "later" button and a "now" button. The
 * five-argument constructor sets caseIndex to 1, which passes the same text and callbacks to
 * BluetoothComposables.ConnectPrompt instead. The class holds no other state, and the callbacks
 * are only attached to click handlers.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothComposables
import theme.AppColors

/**
 * Implements the (Composer, Int) function type, so an instance can be passed wherever content of
 * that shape is expected. The title and message are shown exactly as given.
 */
class UpgradeDialog(
    private val title: String,
    private val message: String,
    private val onLaterClick: () -> Unit,
    private val onUpgradeClick: () -> Unit
) : (Composer, Int) -> Unit {
    /**
     * Selects the layout in invoke: 0 from the primary constructor and 1 from the five-argument
     * one. Nothing changes it after construction.
     */
    private var caseIndex: Int = 0

    // The extra argument only selects the restart variant; its value is not used.
    constructor(
        title: String,
        message: String,
        onLaterClick: () -> Unit,
        onUpgradeClick: () -> Unit,
        flags: Int
    ) : this(title, message, onLaterClick, onUpgradeClick) {
        caseIndex = 1
    }

    /**
     * The cast at the end is unchecked, hence the suppression. The local lambda is declared only
     * as composable content and is then called as the two-argument function type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            when (caseIndex) {
                // Any caseIndex other than 0 falls through to the else branch, which shows
                // ConnectPrompt with title, message, onLaterClick and onUpgradeClick in that
                // order.
                0 -> {
                    // The clip comes before the background, so the white fill is cut to the 12dp
                    // rounded corners. The card is fixed at 300dp wide whatever the screen size.
                    Column(
                        modifier = Modifier
                            .width(300.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(Modifier.height(20.dp))
                        Text(
                            text = title,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color(0xFF333333),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(horizontal = 16.dp)
                        )
                        Spacer(Modifier.height(12.dp))
                        Text(
                            text = message,
                            fontSize = 14.sp,
                            color = Color(0xFF666666),
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp,
                            modifier = Modifier.padding(horizontal = 20.dp)
                        )
                        Spacer(Modifier.height(20.dp))
                        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFE5E5E5))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                        ) {
                            // Both buttons use weight 1f, so they split the width left after the
                            // 0.5dp separator: (300 − 0.5) / 2 = 149.75dp each. The whole
                            // 48dp-high cell is clickable, not just the label.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clickable(onClick = onLaterClick),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = stringResource(R.string.upgrade_later),
                                    color = Color(0xFF666666),
                                    fontSize = 16.sp
                                )
                            }
                            // This is the vertical separator between the buttons. Its width is
                            // fixed, so it is measured before the weighted cells share the
                            // remaining width.
                            Box(
                                Modifier
                                    .width(0.5.dp)
                                    .fillMaxHeight()
                                    .background(Color(0xFFE5E5E5))
                            )
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clickable(onClick = onUpgradeClick),
                                contentAlignment = Alignment.Center
                            ) {
                                // The confirm label uses the app's primary color and bold weight,
                                // which sets it apart from the grey "later" label.
                                Text(
                                    text = stringResource(R.string.upgrade_now),
                                    color = AppColors.primary,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }
                else -> BluetoothComposables.ConnectPrompt(title, message, onLaterClick, onUpgradeClick)
            }
        }
        // Runs the composable body with the composer handed in by the caller.
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
