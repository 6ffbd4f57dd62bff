/*
 * Shows a device settings form with one name field and six text-button actions. Each button calls
 * its callback directly. The name reaches onDeviceNameChange only when the keyboard's Done action
 * fires, not on each keystroke.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.R

/**
 * The device settings form (DialogContentLambda's settings branch, whose call names SettingsScreen): a
 * name field reported on Done, and one row per action.
 */
@Composable
fun DeviceSettingsScreen(
    onTestBLE: () -> Unit,
    onSyncData: () -> Unit,
    onDeviceNameChange: (String) -> Unit,
    onResetDevice: () -> Unit,
    onClearData: () -> Unit,
    onLogout: () -> Unit,
    onNavigateToAbout: () -> Unit,
) {
    // Starts empty whenever the form enters composition and is not prefilled from the device;
    // remember keeps it only across recompositions.
    val name = remember { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text(stringResource(R.string.settings_device_name)) },
            keyboardActions = androidx.compose.foundation.text.KeyboardActions(onDone = { onDeviceNameChange(name.value) }))
        // Pairs each label resource with its callback; the list order is the order of the rows on
        // screen, and the name callback has no row here.
        listOf(
            R.string.settings_test_ble to onTestBLE, R.string.settings_sync_data to onSyncData,
            R.string.settings_reset_device to onResetDevice, R.string.settings_clear_data to onClearData,
            R.string.settings_logout to onLogout, R.string.settings_about to onNavigateToAbout,
        ).forEach { (label, action) -> TextButton(onClick = action, modifier = Modifier.fillMaxWidth()) { Text(stringResource(label)) } }
    }
}
