/*
 * The device screens in the compiled form AudioScreenLambda calls them (callbacks, view model,
 * composer, changed): the machine-code screen is the catalog's DeviceSelectionScreen, the MG
 * add-device screen AutomaticOnboardingScreen; and the catalog's card (runtime.ComposeLambda kind
 * 6), DeviceHeaderCard.
 */
package com.renvavik.maiot_android.ui.screens.device

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.model.DirectBurnDevice
import com.renvavik.maiot_android.ui.viewmodel.device.AddDeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.MachineCodeViewModel

@Suppress("UNCHECKED_CAST")
object DeviceScreenKt {
    @JvmStatic
    fun MachineCodeScreen(onBack: Function0<*>, onResult: Function1<*, *>, viewModel: MachineCodeViewModel, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            DeviceSelectionScreen({ onBack.invoke() }, { sku -> (onResult as (String) -> Any?).invoke(sku) }, viewModel)
        }
        composableLambdaInstance(-1, true, body).invoke(composer, changed and 1)
    }

    @JvmStatic
    fun AddDeviceScreen(onBack: Function0<*>, onDone: Function0<*>, viewModel: AddDeviceViewModel, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            AutomaticOnboardingScreen({ onBack.invoke() }, { onDone.invoke() }, viewModel)
        }
        composableLambdaInstance(-1, true, body).invoke(composer, changed and 1)
    }

    @JvmStatic
    fun DeviceItemCard(device: DirectBurnDevice, onClick: Function0<*>, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { DeviceHeaderCard(device) { onClick.invoke() } }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
