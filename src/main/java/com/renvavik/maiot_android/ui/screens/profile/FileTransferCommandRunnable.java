/*
 * Runs one of six file-transfer BLE commands against a BleFileTransferViewModel, chosen by the
 * action number. A command sends byte payloads through the view model's sendCommand and logs them,
 * rewrites the twelve-field uiState with a compare-and-set retry loop, or drives the
 * FileTransferBleManager directly. Driving the manager means disconnecting, starting a scan, and
 * posting ScanStateTask objects to its handler. The version and file-list bytes match those of the
 * matching BleCommandRunnable requests.
 */
package com.renvavik.maiot_android.ui.screens.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;

import app.ble.MgBleManager;
import app.ble.ScanStateTask;

import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState;
import com.renvavik.maiot_android.utils.AppLogger;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class FileTransferCommandRunnable implements Function0 {
    /**
     * Values 0 to 4 have their own branches, and 5 or any other value requests the file list.
     */
    public final int action;
    public final BleFileTransferViewModel viewModel;

    public FileTransferCommandRunnable(BleFileTransferViewModel viewModel, int action) {
        this.action = action;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableStateFlow mutableStateFlow;
        Object value;
        switch (this.action) {
            case 0:
                mutableStateFlow = this.viewModel.uiState;
                // the last argument marks which copy arguments keep their current value
                do {
                    // The loop retries until no other writer has changed the state between the
                    // read and the write. Mask 4087 clears only bit 3, so the fourth field becomes
                    // an empty list.
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value, UiState.copy$default((UiState) value, false, 0, false, EmptyList.INSTANCE, null, null, null, false, false, null, 0.0f, null, 4087)));
                break;
            case 1: {
                MgBleManager bleManager = this.viewModel.bleManager;
                BluetoothGatt bluetoothGatt = bleManager.gatt;
                // With no bluetoothGatt the disconnect is skipped, but ScanStateTask 2 is still
                // posted.
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                }
                bleManager.handler.post(new ScanStateTask(bleManager, 2));
                break;
            }
            case 2: {
                BleFileTransferViewModel fileTransferViewModel = this.viewModel;
                // Payload 7 goes out under command 2 and is logged before the state changes. Mask
                // 2815 clears bits 8 and 10, so the ninth field becomes false and the eleventh
                // becomes 0.0f.
                fileTransferViewModel.sendCommand((byte) 2, new byte[]{7});
                fileTransferViewModel.addLog("CMD: 终止传输");
                mutableStateFlow = fileTransferViewModel.uiState;
                do {
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value, UiState.copy$default((UiState) value, false, 0, false, null, null, null, null, false, false, null, 0.0f, null, 2815)));
                break;
            }
            case 3: {
                BleFileTransferViewModel fileTransferViewModel = this.viewModel;
                // Old results are cleared first. Mask 4094 then sets only the first field to true.
                fileTransferViewModel.scannedDevices.clear();
                mutableStateFlow = fileTransferViewModel.uiState;
                do {
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value, UiState.copy$default((UiState) value, true, 0, false, null, null, null, null, false, false, null, 0.0f, null, 4094)));
                MgBleManager bleManager = fileTransferViewModel.bleManager;
                BluetoothAdapter bluetoothAdapter = bleManager.bluetoothAdapter;
                // A null adapter or scanner skips startScan, but the debug log and the
                // ScanStateTask 1 post still happen.
                if (bluetoothAdapter != null) {
                    BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                    if (bluetoothLeScanner != null) {
                        bluetoothLeScanner.startScan(bleManager.scanCallback);
                    }
                }
                boolean loggingEnabled = AppLogger.enabled;
                AppLogger.debug("MgBleManager", "MG BLE 扫描启动");
                bleManager.handler.post(new ScanStateTask(bleManager, 1));
                break;
            }
            case 4: {
                BleFileTransferViewModel fileTransferViewModel = this.viewModel;
                fileTransferViewModel.sendCommand((byte) 0, new byte[]{10});
                fileTransferViewModel.addLog("CMD: 获取版本");
                break;
            }
            default: {
                BleFileTransferViewModel fileTransferViewModel = this.viewModel;
                // fileEntries is emptied before the request. Mask 3903 clears bits 6 and 7, so the
                // seventh field becomes an empty list and the eighth becomes true before command 2
                // with payload 0 is sent.
                fileTransferViewModel.fileEntries.clear();
                mutableStateFlow = fileTransferViewModel.uiState;
                do {
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value, UiState.copy$default((UiState) value, false, 0, false, null, null, null, EmptyList.INSTANCE, true, false, null, 0.0f, null, 3903)));
                fileTransferViewModel.sendCommand((byte) 2, new byte[]{0});
                fileTransferViewModel.addLog("CMD: 获取文件列表");
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
