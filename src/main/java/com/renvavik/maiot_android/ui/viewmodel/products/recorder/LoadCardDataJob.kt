/*
 * Loads one card's stored record and brings the recorder view model in line with it. Device name,
 * folder path and security key come from the card. Any live BLE link is then either kept or
 * dropped. Each state change is followed by publishState. Any failure during the read or the
 * handling is logged, and an existing link is torn down.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.local.AppDatabase
import kotlinx.coroutines.flow.update
import org.json.JSONObject

internal class LoadCardDataJob(
    private val viewModel: BleRecorderViewModel,
    private val cardId: String
) {
    /**
     * Does nothing when the card is not found: state, logs and any connection stay as they were.
     */
    suspend fun run() {
        try {
            val card = AppDatabase.getInstance(viewModel.appContext).cardDao().loadCard(cardId)
            if (card != null) {
                // A null name or title becomes an empty string, and an empty device name later
                // rules out keeping a connection.
                viewModel.deviceName = card.bluetoothName ?: ""
                viewModel.folderPath = card.title ?: ""
                viewModel._uiState2.update {
                    it.copy(securityKey = card.machineCode)
                }
                viewModel.publishState()

                card.bleConfig?.let { config ->
                    try {
                        // The config is only read for logging. A malformed JSON string is logged
                        // by the inner catch and does not stop the connection check below.
                        val json = JSONObject(config)
                        val serviceUuid = json.optString("service_uuid", "")
                        viewModel.appendLog2("BLE config: name=${viewModel.deviceName}, uuid=$serviceUuid")
                    } catch (e: Exception) {
                        viewModel.appendLog2("Parse ble_config failed: ${e.message}")
                    }
                }

                // Names are compared case-sensitively, so a link named "REC-01" checked against a
                // card name "rec-01" counts as a different device and is dropped.
                val currentGattName = viewModel.bleManager.gatt?.device?.name ?: ""
                // Keep an existing connection only when it belongs to this card's device
                if (viewModel.bleManager.gatt != null
                    && viewModel.bleManager.characteristic != null
                    && viewModel.deviceName.isNotEmpty()
                    && currentGattName.equals(viewModel.deviceName, ignoreCase = false)
                ) {
                    viewModel.appendLog2("Already connected to ${viewModel.deviceName}, keeping connection.")
                    // Marks scanning as active and reports status 2 with the live device's name,
                    // so the screen shows as connected without a new scan.
                    viewModel.scanActive = true
                    viewModel._uiState2.update {
                        it.copy(
                            isConnected = true,
                            connectionStatus = 2,
                            deviceName = currentGattName
                        )
                    }
                    viewModel.publishState()
                } else {
                    if (viewModel.bleManager.gatt != null
                        && viewModel.bleManager.characteristic != null
                    ) {
                        // A link is only torn down when both gatt and characteristic are set; a
                        // gatt without a characteristic is left alone.
                        viewModel.bleManager.gatt?.disconnect()
                        viewModel.appendLog2("进入页面，断开旧连接")
                    }
                    viewModel.scanActive = false
                    // Logs and file keys from the previous device are cleared so they do not show
                    // under this card. Status drops to 0 and the device name is emptied.
                    viewModel.logLines.clear()
                    viewModel.fileKeys.clear()
                    viewModel._uiState2.update {
                        it.copy(
                            isConnected = false,
                            connectionStatus = 0,
                            isConnecting = false,
                            deviceName = ""
                        )
                    }
                    viewModel.publishState()
                }
            }
        } catch (e: Exception) {
            // Any exception ends here, including one from the database read. It is logged, and a
            // link with both gatt and characteristic set is disconnected.
            viewModel.appendLog2("Read card data failed: ${e.message}")
            if (viewModel.bleManager.gatt != null
                && viewModel.bleManager.characteristic != null
            ) {
                viewModel.bleManager.gatt?.disconnect()
            }
        }
    }
}
