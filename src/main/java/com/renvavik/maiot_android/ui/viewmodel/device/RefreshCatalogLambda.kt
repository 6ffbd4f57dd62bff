/*
 * Shows the device catalog in two phases: first a cached copy read on the IO dispatcher, then a
 * fresh load from MachineCodeCatalogLoader. Each change to viewModel.state is a compare-and-set
 * retry loop over a copy of DeviceUiState, so concurrent writes to the same state are not lost.
 * The cache result decides three things: whether the loading indicator or the refreshing flag is
 * shown, whether the list is marked stale, and whether the second load runs at all.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import com.renvavik.maiot_android.data.manager.CatalogCacheLoader
import com.renvavik.maiot_android.data.manager.CatalogResult
import com.renvavik.maiot_android.data.manager.MachineCodeCatalogLoader
import com.renvavik.maiot_android.data.manager.SkuReadyResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.DeviceCatalog
import model.SupportedDevice

internal class RefreshCatalogLambda(
    private val viewModel: MachineCodeViewModel,
    private val forceRefresh: Boolean,
) {
    suspend fun invokeSuspend() {
        // The cache read always runs first; a null result means no cached catalog, which leads to
        // the else branch.
        val cached = withContext(Dispatchers.IO) { CatalogCacheLoader.load() }
        val fromCache: CatalogResult? = cached as CatalogResult?
        if (fromCache != null) {
            // The cached catalog is shown first; a fresh cache skips the refresh unless it is forced.
            val isFresh: Boolean = fromCache.isFresh
            while (true) {
                val oldValue: DeviceUiState = viewModel.state.value
                if (viewModel.state.compareAndSet(
                    oldValue,
                    oldValue.copy(
                        devices = fromCache.catalog.devices,
                        isLoading = false,
                        isStale = !isFresh,
                        errorMessage = null,
                    ),
                )) break
            }
            if (!forceRefresh && isFresh) {
                return
            }
        } else {
            // With nothing to show yet, the full loading indicator is raised instead of marking a
            // list as stale.
            while (true) {
                val oldValue: DeviceUiState = viewModel.state.value
                if (viewModel.state.compareAndSet(
                    oldValue,
                    oldValue.copy(
                        isLoading = true,
                        errorMessage = null,
                    ),
                )) break
            }
        }
        // isRefreshing is true only when cached devices are already visible, so a first-time load
        // relies on isLoading alone.
        while (true) {
            val oldValue: DeviceUiState = viewModel.state.value
            if (viewModel.state.compareAndSet(
                oldValue,
                oldValue.copy(
                    isRefreshing = fromCache != null,
                ),
            )) break
        }
        val ready = withContext(Dispatchers.IO) { MachineCodeCatalogLoader.load() } as SkuReadyResult
        while (true) {
            val oldValue: DeviceUiState = viewModel.state.value
            val catalog: DeviceCatalog? = ready.data as DeviceCatalog?
            val devices: List<SupportedDevice> = catalog?.devices ?: oldValue.devices
            // An error is kept only when there is no data or the data is stale; for example, a
            // stale fallback with devices keeps its message, while a fresh load clears it.
            val error: String? = if (catalog == null || ready.stale) ready.errorMessage else null
            if (viewModel.state.compareAndSet(
                oldValue,
                oldValue.copy(
                    devices = devices,
                    isLoading = false,
                    isRefreshing = false,
                    isStale = ready.stale,
                    errorMessage = error,
                ),
            )) break
        }
    }

}
