/*
 * The test tools' screens and a menu row in the compiled form runtime.ComposeLambda's route kinds
 * call them by: the BLE scan and BLE test screens are the BLE test's page, the BLE sync screen the
 * MG protocol test's, the BLE connection screen the MGSP SPP test's.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspSppViewModel

private fun compose(composer: Composer, changed: Int, body: @Composable () -> Unit) =
    composableLambdaInstance(-1, true, body).invoke(composer, changed)

fun ProfileScreenKt.BleScanScreen(onBack: () -> Unit, viewModel: BleTestViewModel, composer: Composer, changed: Int) =
    compose(composer, changed) { BleTestScreen(onBack, viewModel) }

fun ProfileScreenKt.BleTestScreen(onBack: () -> Unit, viewModel: BleTestViewModel, composer: Composer, changed: Int) =
    compose(composer, changed) { com.renvavik.maiot_android.ui.screens.profile.BleTestScreen(onBack, viewModel) }

fun ProfileScreenKt.BleSyncScreen(onBack: () -> Unit, viewModel: BleFileTransferViewModel, composer: Composer, changed: Int) =
    compose(composer, changed) { BleProtocolTestScreen(onBack, viewModel) }

fun ProfileScreenKt.BleConnectionScreen(onBack: () -> Unit, viewModel: MgspSppViewModel, composer: Composer, changed: Int) =
    compose(composer, changed) { SppTestScreen(onBack, viewModel) }

/** A menu row: its label, then the row's own content. */
@Suppress("UNCHECKED_CAST")
fun ProfileScreenKt.ProfileMenuItem(label: String, content: Any, composer: Composer, changed: Int) =
    compose(composer, changed) {
        Row(Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
            Text(label, Modifier.weight(1f))
            (content as @Composable () -> Unit)()
        }
    }
