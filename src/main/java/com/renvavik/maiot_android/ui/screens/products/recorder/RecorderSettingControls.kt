/*
 * The four controls RecorderSettingsSheet draws for a settings schema row, by its type: a
 * four-digit number stepped digit by digit ("number"), a slider in steps ("slider"), one choice
 * among options ("enum") and an on/off switch ("switch"). Each reports the new value only. Also
 * the player's time label.
 */
@file:JvmMultifileClass
@file:JvmName("RecorderScreenKt")

package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SettingOption

/**
 * Shows value as four decimal digits with one digit selected for the minus and plus buttons; every
 * value it reports is first clamped to min..max.
 */
@Composable
internal fun PasswordInput(label: String, value: Int, min: Int, max: Int, onValueChange: (Int) -> Unit) {
    // Digits run from thousands to units and are rebuilt from value on each recomposition, so they
    // hold no state: 1234 gives [1, 2, 3, 4], 56 gives [0, 0, 5, 6], and a value above 9999 keeps
    // only its last four digits.
    val digits = intArrayOf(value / 1000 % 10, value / 100 % 10, value / 10 % 10, value % 10)
    // The selected position survives recomposition and starts at 0, the leftmost digit.
    val index = remember { mutableIntStateOf(0) }
    val report = { v: Int -> onValueChange(v.coerceIn(min, max)) }
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
        Text(label)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Minus and plus both go through DigitStepper with the same digits, clamping reporter
            // and selection, told apart only by the last argument: 0 here, 1 for plus.
            TextButton(onClick = DigitStepper(digits, report, index, 0)) { Text("-") }
            // The selected digit is drawn in brackets and the others padded with spaces, so every
            // digit takes three characters and the row keeps its width as the selection moves; a
            // tap hands RecorderIndexAction that digit's position and the selection state.
            digits.forEachIndexed { i, d ->
                Text(if (i == index.intValue) "[$d]" else " $d ", Modifier.clickable(onClick = RecorderIndexAction(i, index) as () -> Unit))
            }
            TextButton(onClick = DigitStepper(digits, report, index, 1)) { Text("+") }
        }
    }
}

@Composable
internal fun RangeSlider(label: String, value: Int, min: Int, max: Int, step: Int, onValueChange: (Int) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
        Text("$label: $value")
        // Span is at least 1, so a row whose max equals min still gets a non-empty slider range of
        // min..min+1.
        val span = (max - min).coerceAtLeast(1)
        // Moves snap to the nearest multiple of step counted from min and are clamped. With min 0,
        // max 100 and step 10, a raw 37 rounds 3.7 to 4 and reports 40. steps counts the stops
        // between the ends: 100 / 10 - 1 = 9, for 11 positions.
        Slider(
            value = value.toFloat(),
            onValueChange = { v -> onValueChange((min + Math.round((v - min) / step.coerceAtLeast(1)) * step.coerceAtLeast(1)).coerceIn(min, max)) },
            valueRange = min.toFloat()..(min + span).toFloat(),
            steps = (span / step.coerceAtLeast(1) - 1).coerceAtLeast(0),
        )
    }
}

@Composable
internal fun OptionSelector(label: String, options: List<SettingOption>, selectedValue: Int, onValueChange: (Int) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
        Text(label)
        // A tap on the row and a tap on its radio report the same value; a row is marked when its
        // value equals selectedValue, so none is marked if no option matches.
        options.forEach { option ->
            Row(Modifier.clickable { onValueChange(option.value) }, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = option.value == selectedValue, onClick = { onValueChange(option.value) })
                Text(option.label)
            }
        }
    }
}

@Composable
internal fun LabeledSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** A playback position in ms as m:ss. */
internal fun formatMillis(ms: Int): String = "%d:%02d".format(ms / 60000, ms / 1000 % 60)
