/*
 * Prepares a chosen SKU for a BLE search. It enters LOADING_CONFIG, finds the device in the
 * catalog (cache first, then MachineCodeCatalogLoader), stores it as selectedDevice, and loads the
 * SKU config through SkuConfigLoader. The config must match the catalog entry and pass the
 * connection checks before MachineCodeBleParameters is built. Any failure ends in CONFIG_FAILED
 * with a message and returns early; only full success sets viewModel.deviceParams and then calls
 * beginSearch.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import com.renvavik.maiot_android.bluetooth.ble.machinecode.MachineCodeBleParameters
import com.renvavik.maiot_android.data.manager.CatalogCacheLoader
import com.renvavik.maiot_android.data.manager.CatalogResult
import com.renvavik.maiot_android.data.manager.MachineCodeCatalogLoader
import com.renvavik.maiot_android.data.manager.SkuConfigLoader
import com.renvavik.maiot_android.data.manager.SkuReadyResult
import com.renvavik.maiot_android.utils.AppLogger
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.DeviceCatalog
import app.model.DirectBurnSkuConfig

internal class LoadSkuConfigLambda (
    private val viewModel: MachineCodeViewModel,
    private val sku: String,
) {

    suspend fun invokeSuspend() {
        // Enters the config stage and clears the remaining per-attempt fields.
        while (true) {
            val value = viewModel.state.value
            // The positional copy sets the stage to LOADING_CONFIG and resets the fields after it
            // to null or false, while keeping the catalog and selection fields.
            if (viewModel.state.compareAndSet(
                    expect = value, update = value.copy(
                        value.devices, value.isLoading, value.isRefreshing, value.isStale, value.errorMessage,
                        value.selectedDevice, AddStatus.LOADING_CONFIG, null, null, null, null, false, false
                    )
                )
            ) break
        }
        val cacheResult = withContext(Dispatchers.IO) { CatalogCacheLoader.load() } as CatalogResult?
        var catalog = cacheResult?.catalog

        // The loader runs only when no cached catalog was returned.
        if (catalog == null) {
            catalog = (withContext(Dispatchers.IO) { MachineCodeCatalogLoader.load() } as SkuReadyResult).data as DeviceCatalog?
        }

        val device = catalog?.devices?.firstOrNull { it.sku == sku }
        // Covers both a missing catalog and a SKU that is no longer listed.
        if (device == null) {
            viewModel.updateStage(AddStatus.CONFIG_FAILED, "所选设备已不在支持目录中，请返回刷新")
            return
        }
        AppLogger.info("MachineCodeFlow", "catalog_device_ready sku=${sku}")
        while (true) {
            val value = viewModel.state.value
            if (viewModel.state.compareAndSet(
                    expect = value, update = value.copy(
                        selectedDevice = device
                    )
                )
            ) break
        }

        val skuReadyResult = withContext(Dispatchers.IO) { SkuConfigLoader.load(sku) } as SkuReadyResult
        val directBurnSkuConfig = skuReadyResult.data as DirectBurnSkuConfig?
        if (directBurnSkuConfig == null) {
            // The loader's own message is preferred; the fixed text is used only when the loader
            // gives none.
            viewModel.updateStage(AddStatus.CONFIG_FAILED, skuReadyResult.errorMessage ?: "设备配置加载失败")
            return
        }
        val bleConfig = directBurnSkuConfig.bleConfig
        val protocol = bleConfig.protocol
        AppLogger.info(
            "MachineCodeFlow",
            "sku_config_ready sku=${sku} source=${if (skuReadyResult.cacheHit) "CACHE" else "SERVER"} stale=${skuReadyResult.stale} connectionType=${directBurnSkuConfig.connectionType} bleName=${directBurnSkuConfig.bluetoothName}"
        )
        // A difference in either name or image means the catalog and config disagree, so the flow
        // stops rather than searching for a device that may not match.
        if (directBurnSkuConfig.name != device.name || directBurnSkuConfig.image != device.image) {
            viewModel.updateStage(AddStatus.CONFIG_FAILED, "设备目录与 SKU 配置不一致，请刷新后重试")
            return
        }

        // Each require throws IllegalArgumentException with its message, and UUID.fromString
        // throws on a malformed UUID. runCatching turns all of these into CONFIG_FAILED, using the
        // exception message when there is one.
        val connectorParams = runCatching {
            require(!directBurnSkuConfig.nativePageAndroid.isBlank()) { "SKU nativePage.android 为空" }
            val connectionType = directBurnSkuConfig.connectionType
            // The type is lowercased first, so values such as "BLE" or "Ble_SPP" also pass.
            require(
                connectionType.lowercase() in setOf(
                    "ble", "ble_spp"
                )
            ) { "暂不支持的预绑定连接类型: $connectionType" }

            // The comparison ignores case, so "0x4d" passes as well.
            require(protocol.equals("0x4D", ignoreCase = true)) { "暂不支持的机器码协议: $protocol" }
            // notifyUuid becomes the read characteristic, and productCode is fixed here rather
            // than taken from the config.
            MachineCodeBleParameters(
                deviceName = directBurnSkuConfig.bluetoothName,
                serviceUuid = UUID.fromString(bleConfig.serviceUuid),
                writeUuid = UUID.fromString(bleConfig.writeUuid),
                notifyUuid = UUID.fromString(bleConfig.notifyUuid),
                request = byteArrayOf(0x4D, 0x0C)
            )
        }.getOrElse { throwable ->
            viewModel.updateStage(AddStatus.CONFIG_FAILED, throwable.message ?: "暂不支持该设备的连接协议")
            return
        }
        // Stored before beginSearch so the search sees the parameters for this SKU.
        viewModel.deviceParams = connectorParams
        AppLogger.info("MachineCodeFlow", "connector_selected sku=${sku} action=begin_search")
        viewModel.beginSearch()
    }


}
