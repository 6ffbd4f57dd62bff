/*
 * Entry point of the Bluetooth test tool shown for its settings route.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel

@Composable
fun BleTestScreen(onBack: () -> Unit, viewModel: ViewModel? = null) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = { onBack() }) { Text("返回") }
        Text("BLE 测试")
    }
}

/** Sets a remembered flag of the test-tool screens (the setter their compiled lambdas call). */
fun setState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}
