/*
 * The device catalog's list content (AudioContentLambda2 kind 1): one row per catalog device of the
 * state the holder carries, keyed by sku, as the catalog screen lays them out.
 */
package com.renvavik.maiot_android.ui.screens.device

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState

@Suppress("UNCHECKED_CAST")
class CatalogListContent(
    private val uiState: State<*>,
    private val onItemClick: Function1<*, *>,
    private val kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val devices = (uiState.value as DeviceUiState).devices
        scope.items(devices.size, key = { devices[it].sku }, itemContent = DeviceItemContentLambda(devices, onItemClick as (Any?) -> Any?).content)
    }
}

/** The empty catalog's button label: its click syncs the catalog again. */
@Suppress("UNCHECKED_CAST")
val emptyCatalogButtonContent: Function3<Any?, Any?, Any?, Any?> = unchecked(composableLambdaInstance(-1, false) @Composable { _: Any? ->
    Text(stringResource(R.string.direct_burn_sync_again))
})

/** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
private fun <T> unchecked(value: Any?): T = value as T
