/*
 * Resolves a SKU to a SupportedDevice and stores it as selectedDevice in the view model state. It
 * prefers the cached catalog and calls MachineCodeCatalogLoader only when the cache returns null.
 * If neither yields a catalog, or the SKU is not listed, the state is left unchanged and nothing
 * is logged.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import com.renvavik.maiot_android.data.manager.CatalogCacheLoader
import com.renvavik.maiot_android.data.manager.CatalogResult
import com.renvavik.maiot_android.data.manager.MachineCodeCatalogLoader
import com.renvavik.maiot_android.data.manager.SkuReadyResult
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.DeviceCatalog
import model.SupportedDevice

internal class PrepareSelectedDeviceLambda(
    private val viewModel: MachineCodeViewModel,
    private val sku: String,
) {
    suspend fun invokeSuspend() {
        var cacheResult: CatalogResult? = withContext(Dispatchers.IO) { CatalogCacheLoader.load() } as CatalogResult?
        var catalog: DeviceCatalog? = null
        // Any non-null cache result is used, even a stale one, so the network load is skipped
        // whenever a cached catalog exists.
        if (cacheResult != null) {
            catalog = cacheResult.catalog
        } else {
            val ready = withContext(Dispatchers.IO) { MachineCodeCatalogLoader.load() } as SkuReadyResult
            catalog = ready.data as DeviceCatalog?
        }
        if (catalog != null) {
            // find returns the first matching device, so a duplicated SKU resolves to the earliest
            // entry in the catalog.
            val device = catalog.devices.find { supportedDevice: SupportedDevice -> supportedDevice.sku == sku }
            if (device != null) {
                val sku = this.sku
                AppLogger.info("MachineCodeFlow", "prepare_selected_device success sku=${sku}")
                // Retries until the compare-and-set succeeds, changing only selectedDevice.
                while (true) {
                    val oldValue: DeviceUiState = viewModel.state.value
                    if (viewModel.state.compareAndSet(
                        oldValue,
                        oldValue.copy(
                            selectedDevice = device,
                        ),
                    )) break
                }
            }
        }
    }

}
