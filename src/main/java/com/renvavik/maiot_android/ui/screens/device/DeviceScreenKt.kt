/* The device catalog's card (runtime.ComposeLambda kind 6) in compiled form: DeviceHeaderCard. */
package com.renvavik.maiot_android.ui.screens.device

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.model.DirectBurnDevice

object DeviceScreenKt {
    @JvmStatic
    fun DeviceItemCard(device: DirectBurnDevice, onClick: Function0<*>, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { DeviceHeaderCard(device) { onClick.invoke() } }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
