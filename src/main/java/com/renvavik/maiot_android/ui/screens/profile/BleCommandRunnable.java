/*
 * Runs one of the BLE test commands against a BleTestViewModel, chosen by the action number, and
 * always returns Unit so it fits where a no-argument Kotlin function is expected. A command either
 * sends a byte payload through the view model's bleManager and appends a log line, or rewrites the
 * uiState flow with a compare-and-set retry loop, or does both. Transcription and scanning also
 * change view model fields (speechManager, transcriptionTimer, transcriptBuffer, scannedDevices)
 * that later calls read.
 */
package com.renvavik.maiot_android.ui.screens.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;

import app.ble.BleManager;

import com.renvavik.maiot_android.speech.MgSpeechManager;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestUiState;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.ResultDispatcher;
import com.renvavik.maiot_android.utils.AppLogger;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class BleCommandRunnable implements Function0 {
    /**
     * Values 0 to 8 each have a branch in invoke, and any other value falls through to
     * stopDecoding.
     */
    public final int action;
    public final BleTestViewModel viewModel;

    public BleCommandRunnable(BleTestViewModel viewModel, int action) {
        this.action = action;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.viewModel.stopTranscription();
                break;
            case 1: {
                MutableStateFlow mutableStateFlow = this.viewModel.uiState;
                Object value;
                // the last argument marks which copy arguments keep their current value
                do {
                    // Each pass reads the latest state, and compareAndSet succeeds only if no
                    // other writer replaced it in the meantime, so a concurrent change is retried
                    // rather than overwritten. Mask 7935 clears only bit 8, so only the ninth
                    // argument, null, is applied.
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value, BleTestUiState.copy$default((BleTestUiState) value, false, 0, false, null, null, false, 0.0f, null, null, false, null, null, null, 7935)));
                return Unit.INSTANCE;
            }
            case 2: {
                BleTestViewModel bleTestViewModel = this.viewModel;
                Calendar calendar = Calendar.getInstance();
                // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH,
                // HOUR_OF_DAY, MINUTE and SECOND. MONTH counts from zero, hence the +1 that gives
                // the device 1 to 12.
                int year = calendar.get(1);
                // year as little-endian 16 bit, then month, day, hour, minute, second
                byte[] payload = {0, (byte) (year & 255), (byte) ((year >> 8) & 255), (byte) (calendar.get(2) + 1), (byte) calendar.get(5), (byte) calendar.get(11), (byte) calendar.get(12), (byte) calendar.get(13)};
                // The eight-byte payload starts with a 0 byte and goes out under command byte 0,
                // the same command byte that the battery and version requests use with their own
                // one-byte payloads.
                bleTestViewModel.bleManager.sendCommand((byte) 0, payload);
                bleTestViewModel.addLog("发送命令: 同步时间");
                break;
            }
            case 3: {
                BleTestViewModel bleTestViewModel = this.viewModel;
                // This payload differs from the version request only in its single byte, 3 instead
                // of 10.
                byte[] payload = {3};
                bleTestViewModel.bleManager.sendCommand((byte) 0, payload);
                bleTestViewModel.addLog("发送命令: 获取电量");
                break;
            }
            case 4: {
                BleTestViewModel bleTestViewModel = this.viewModel;
                byte[] payload = {10};
                bleTestViewModel.bleManager.sendCommand((byte) 0, payload);
                bleTestViewModel.addLog("发送命令: 获取版本");
                break;
            }
            case 5: {
                BleTestViewModel bleTestViewModel = this.viewModel;
                MutableStateFlow mutableStateFlow = bleTestViewModel.uiState;
                Object value;
                do {
                    // Mask 8183 clears only bit 3, so the fourth field becomes an empty list, and
                    // this happens before the list request goes out under command byte 2.
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value, BleTestUiState.copy$default((BleTestUiState) value, false, 0, false, EmptyList.INSTANCE, null, false, 0.0f, null, null, false, null, null, null, 8183)));
                byte[] payload = {0};
                bleTestViewModel.bleManager.sendCommand((byte) 2, payload);
                bleTestViewModel.addLog("发送命令: 获取文件列表");
                break;
            }
            case 6: {
                BleTestViewModel bleTestViewModel = this.viewModel;
                // A second start while transcription is already running does nothing, not even a
                // log line.
                if (!((BleTestUiState) bleTestViewModel.uiState.getValue()).isTranscribing()) {
                    // The SpeechManager is created, initialized with "auto" and true, and given
                    // its ResultDispatcher listener only while the field is null. Later starts
                    // reuse it.
                    if (bleTestViewModel.speechManager == null) {
                        MgSpeechManager speechManager = new MgSpeechManager(bleTestViewModel.getAppContext());
                        bleTestViewModel.speechManager = speechManager;
                        speechManager.initialize("auto", true);
                        MgSpeechManager createdManager = bleTestViewModel.speechManager;
                        if (createdManager != null) {
                            createdManager.setOnResult(new ResultDispatcher(bleTestViewModel, 0));
                        }
                    }
                    // A new x0 built with 3 has j called on it and replaces any earlier
                    // transcriptionTimer.
                    androidx.compose.foundation.text.selection.x0 timer = new androidx.compose.foundation.text.selection.x0(3);
                    timer.j();
                    bleTestViewModel.transcriptionTimer = timer;
                    // The buffer is emptied before the state reset and before recognition starts,
                    // so nothing from an earlier session is left in it.
                    bleTestViewModel.transcriptBuffer.clear();
                    MutableStateFlow mutableStateFlow = bleTestViewModel.uiState;
                    Object value;
                    do {
                        // Mask 4607 clears bits 9, 10 and 11, so the tenth field becomes true and
                        // the eleventh and twelfth become empty strings.
                        value = mutableStateFlow.getValue();
                    } while (!mutableStateFlow.compareAndSet(value, BleTestUiState.copy$default((BleTestUiState) value, false, 0, false, null, null, false, 0.0f, null, null, true, "", "", null, 4607)));
                    MgSpeechManager activeManager = bleTestViewModel.speechManager;
                    if (activeManager != null) {
                        // Local recognition starts before the device is sent command byte 1 with
                        // payload 0.
                        activeManager.startRecognition();
                    }
                    byte[] payload = {0};
                    bleTestViewModel.bleManager.sendCommand((byte) 1, payload);
                    bleTestViewModel.addLog("发送命令: 开始实时转写");
                }
                return Unit.INSTANCE;
            }
            case 7: {
                BleTestViewModel bleTestViewModel = this.viewModel;
                // Old scan results are dropped first. Mask 8190 then clears only bit 0, so only
                // the first field is set to true.
                bleTestViewModel.scannedDevices.clear();
                MutableStateFlow mutableStateFlow = bleTestViewModel.uiState;
                Object value;
                do {
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value, BleTestUiState.copy$default((BleTestUiState) value, true, 0, false, null, null, false, 0.0f, null, null, false, null, null, null, 8190)));
                BleManager bleManager = bleTestViewModel.bleManager;
                BluetoothAdapter bluetoothAdapter = bleManager.bluetoothAdapter;
                // If the adapter or its LE scanner is null, the scan is skipped without notice,
                // but the state flag, the debug log and the user log are still written.
                if (bluetoothAdapter != null) {
                    BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                    if (bluetoothLeScanner != null) {
                        bluetoothLeScanner.startScan(bleManager.scanCallback);
                    }
                }
                AppLogger.debug("BleManager", "BLE 扫描启动");
                bleTestViewModel.addLog("开始扫描...");
                break;
            }
            case 8: {
                BleTestViewModel bleTestViewModel = this.viewModel;
                // Decoding stops before the GATT disconnect is requested. With no bluetoothGatt,
                // only the log line is written.
                bleTestViewModel.stopDecoding();
                BluetoothGatt bluetoothGatt = bleTestViewModel.bleManager.getBluetoothGatt();
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                }
                bleTestViewModel.addLog("正在断开连接...");
                break;
            }
            default:
                this.viewModel.stopDecoding();
                break;
        }
        return Unit.INSTANCE;
    }
}
