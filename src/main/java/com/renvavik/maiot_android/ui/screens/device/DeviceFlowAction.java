/*
 * Runs one of several MachineCodeViewModel actions, chosen by the caseIndex given at construction.
 * Cases 0 and 1 call launchSync(true); case 2 calls retrySearch; case 3 chooses between reading
 * the machine code and searching again; case 4 records a timeout error in the state flow; case 5
 * and any other index shut down the BLE client. Every branch returns p_2.a.
 */
package com.renvavik.maiot_android.ui.screens.device;

import android.bluetooth.BluetoothGatt;

import com.renvavik.maiot_android.bluetooth.ble.machinecode.MachineCodeBleClient;
import com.renvavik.maiot_android.ui.viewmodel.device.AddStatus;
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState;
import com.renvavik.maiot_android.ui.viewmodel.device.MachineCodeViewModel;
import com.renvavik.maiot_android.utils.AppLogger;

import d8.p_2;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class DeviceFlowAction implements Function0 {
    public final int caseIndex;
    public final MachineCodeViewModel this$0;

    public DeviceFlowAction(MachineCodeViewModel viewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.this$0 = viewModel;
    }

    /** The state with only errorCode replaced (Kotlin's copy with one named argument). */
    private static DeviceUiState withErrorCode(DeviceUiState s, String errorCode) {
        return s.copy(s.getDevices(), s.isLoading(), s.isRefreshing(), s.isStale(), s.getErrorMessage(), s.getSelectedDevice(),
                s.stage, s.getMachineCode(), s.getRawHex(), errorCode, s.getMessage(), s.getBindingCompleted(), s.getAlreadyAdded(),
                s.getStatus(), s.getReason(), s.getFinished(), s.getSuccess(), s.getProduct(), s.getReadResult(), s.getShowErrorDialog(),
                s.getErrorDialogMessage(), s.getAddInProgress(), s.getAlreadyBound());
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        Object invoke$lambda$0 = p_2.a;
        MachineCodeViewModel machineCodeViewModel = this.this$0;
        switch (i) {
            case 0:

                machineCodeViewModel.startSync(true);
                return invoke$lambda$0;
            case 1:

                machineCodeViewModel.startSync(true);
                return invoke$lambda$0;
            case 2:

                machineCodeViewModel.retrySearch();
                return invoke$lambda$0;
            case 3:
                {
                    boolean z = AppLogger.enabled;
                    // The stage and notifyReady are read only to build the log line. The branch
                    // below reads notifyReady again from the view model, not from bleClient.
                    AddStatus addStatus = ((DeviceUiState) machineCodeViewModel.state.getValue()).stage;
                    boolean z2 = machineCodeViewModel.notifyReady;

                    String str = "retry_read stage=" + addStatus + " notifyReady=" + z2;
                    AppLogger.info("MachineCodeFlow", str);

                    // When notifyReady is false, the device is searched for again instead of
                    // attempting a read.
                    if (!machineCodeViewModel.notifyReady) {
                        machineCodeViewModel.retrySearch();
                    } else {
                        machineCodeViewModel.readMachineCode();
                    }
                    return invoke$lambda$0;
                }
            case 4:
                {
                    // The unlock confirmation flag is cleared before the state update, so it is
                    // false no matter how many update attempts follow.
                    machineCodeViewModel.unlockDeviceConfirmationShown.setValue(false);
                    // Each attempt builds its copy from the value read in that same attempt, so
                    // the update is based on the latest state rather than an earlier snapshot.
                    MutableStateFlow state = machineCodeViewModel.state;
                    Object value;
                    // Retries until the state flow accepts the timeout error code.
                    while (!state.compareAndSet(value = state.getValue(),
                            withErrorCode((DeviceUiState) value, "MC-TIMEOUT-001"))) {}
                    return invoke$lambda$0;
                }
            case 5:
                {
                    MachineCodeBleClient machineCodeBleClient = machineCodeViewModel.bleClient;
                    // Nothing happens when bleClient is null. Otherwise the scan is stopped and
                    // the client's notifyReady is cleared before the GATT link is touched.
                    if (machineCodeBleClient != null) {
                        machineCodeBleClient.stopScan();
                        machineCodeBleClient.notifyReady = false;
                        try {
                            BluetoothGatt gatt = machineCodeBleClient.gatt;
                            if (gatt != null) {
                                gatt.disconnect();
                            }
                        } catch (SecurityException e) {
                            machineCodeBleClient.closeGatt(machineCodeBleClient.gatt);
                        }
                    }
                    return invoke$lambda$0;
                }
            default:
                {
                    // Same shutdown as case 5, reached by any caseIndex above 5 or below 0.
                    MachineCodeBleClient machineCodeBleClient = machineCodeViewModel.bleClient;
                    if (machineCodeBleClient != null) {
                        machineCodeBleClient.stopScan();
                        machineCodeBleClient.notifyReady = false;
                        try {
                            BluetoothGatt gatt = machineCodeBleClient.gatt;
                            if (gatt != null) {
                                gatt.disconnect();
                            }
                        } catch (SecurityException e) {
                            machineCodeBleClient.closeGatt(machineCodeBleClient.gatt);
                        }
                    }
                    return invoke$lambda$0;
                }
        }
    }
}
