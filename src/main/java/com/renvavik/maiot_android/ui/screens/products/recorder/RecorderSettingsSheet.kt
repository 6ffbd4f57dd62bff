/*
 * Renders the body of a settings sheet: a fixed header, a scrolling list of setting controls, and
 * a fixed Cancel/Confirm footer. Each control is chosen by the item's type string and reads its
 * value from the shared map in valuesState, keyed by dpId. On every edit the map is copied, one
 * entry is replaced, and the new map is assigned back to the state. Confirm hands both
 * defaultValues and the edited map to onSave and then calls onDismiss. Cancel only calls
 * onDismiss, so any edits stay in valuesState.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SettingDp
import theme.ThemeColors

/**
 * onSave gets defaultValues first and the current edited map second, which leaves the caller to
 * work out what changed.
 */
@Composable
internal fun RecorderSettingsSheet(
    items: List<SettingDp>?,
    valuesState: MutableState<Map<Int, Int>>,
    defaultValues: Map<Int, Int>,
    sheetHeight: Float,
    onDismiss: () -> Unit,
    onSave: (Map<Int, Int>, Map<Int, Int>) -> Unit,
) {
    // sheetHeight is read as dp and capped at two thirds, so a value of 900 limits the sheet to
    // 600.dp.
    Column(modifier = Modifier.fillMaxWidth().heightIn(max = (sheetHeight * 2 / 3).dp)) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Decorative drag handle, a 36 by 4 dp pill with 12 dp of space above and below.
            Box(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 12.dp)
                    .width(36.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color(0xFFE0E0E0)),
            )

            Text(
                text = stringResource(R.string.ble_recorder_device_settings),
                fontSize = 18.sp,
                color = ThemeColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(bottom = 16.dp),
            )

            HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFEEEEEE))
        }

        // weight(1f) gives this column whatever height the header and footer leave inside the cap,
        // so only the list scrolls and the buttons stay visible. Padding comes after
        // verticalScroll, so it scrolls along with the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 16.dp),
        ) {
            // A null list and an empty list both show the same no-data text.
            if (items == null || items.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 40.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(stringResource(R.string.common_no_data), fontSize = 14.sp, color = ThemeColors.textHint)
                }
            } else {
                // A dpId with no entry in the map reads as 0 until edited, so a switch starts off
                // and number or slider inputs start at 0. Each callback copies the whole map
                // rather than mutating it, because assigning a new map is what makes the state
                // change.
                items.forEachIndexed { index, item ->
                    val currentValue = valuesState.value[item.dpId] ?: 0
                    // Type strings must match exactly. An item of any other type draws nothing but
                    // still takes part in the spacing.
                    when (item.type) {
                        "number" -> PasswordInput(
                            label = item.name,
                            value = currentValue,
                            min = item.min,
                            max = item.max,
                            onValueChange = { newValue ->
                                valuesState.value = valuesState.value.toMutableMap().apply { this[item.dpId] = newValue }
                            },
                        )
                        "slider" -> RangeSlider(
                            label = item.name,
                            value = currentValue,
                            min = item.min,
                            max = item.max,
                            step = item.step,
                            onValueChange = { newValue ->
                                valuesState.value = valuesState.value.toMutableMap().apply { this[item.dpId] = newValue }
                            },
                        )
                        "enum" -> OptionSelector(
                            label = item.name,
                            options = item.options as List<com.renvavik.maiot_android.ui.viewmodel.products.recorder.SettingOption>,
                            selectedValue = currentValue,
                            onValueChange = { newValue ->
                                valuesState.value = valuesState.value.toMutableMap().apply { this[item.dpId] = newValue }
                            },
                        )
                        "switch" -> LabeledSwitch(
                            label = item.name,
                            checked = currentValue != 0,
                            onCheckedChange = { checked ->
                                valuesState.value = valuesState.value.toMutableMap().apply { this[item.dpId] = if (checked) 1 else 0 }
                            },
                        )
                    }

                    // Spacers go only between items, never after the last, so three items get two
                    // 12 dp gaps.
                    if (index < items.size - 1) {
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }
        }

        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFEEEEEE))

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = ThemeColors.textSecondary),
                border = BorderStroke(1.dp, Color(0xFFDDDDDD)),
            ) {
                Text(stringResource(R.string.common_cancel))
            }
            // onSave runs before onDismiss, so the callback gets the edited map before the sheet
            // is closed.
            Button(
                onClick = {
                    onSave(defaultValues, valuesState.value)
                    onDismiss()
                },
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.primary),
            ) {
                Text(stringResource(R.string.common_confirm))
            }
        }
    }
}
