/*
 * Wraps one BLE recorder file row's card body as a ColumnScope composable function object, so a
 * caller holding only the scope, composer and changed mask can draw RecorderCardContent2 with this
 * row's download flag, download callback and file.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo

/** The card body of one BLE recorder file row (RecorderListItemLambda): RecorderCardContent2 in compiled form. */
class RecorderFileRowLambda(
    private val isDownloading: Boolean,
    private val onDownload: Function1<*, *>,
    private val item: BleRecorderFileInfo,
) : (ColumnScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The download callback is stored without its parameter type and cast back here to take a
        // BleRecorderFileInfo.
        val body: @Composable () -> Unit = { scope.RecorderCardContent2(isDownloading, onDownload as (BleRecorderFileInfo) -> Unit, item) }
        // A new composable lambda instance is built on every invoke and run with the caller's
        // composer and changed mask.
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
