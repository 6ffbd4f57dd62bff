/*
 * Runnable that reports one BLE service-discovery outcome, chosen by kind, to the owning manager's
 * current session. Kind 0 reports a command send failure through onError. Any kind other than 0 or
 * 1 reports through onError that the 0xae20 service is missing. Kind 1 marks the session's view
 * model as ready. Session kind 6 means the target is a BleTestViewModel; any other kind is treated
 * as a BleRecorderViewModel, which also saves a device binding and starts a device time sync.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelKt;

import app.strings.StringUtils;
import app.text.StringFormat;

import com.google.android.gms.internal.mlkit_common.BleSession;
import com.renvavik.maiot_android.data.manager.SavedDeviceManager;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestUiState;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderUiState;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceTimeSyncRoutine;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ServiceDiscoveryTask implements Runnable {
  public final int kind;
  public final BleManager owner;

  public ServiceDiscoveryTask(BleManager bleManager, int i) {
    this.kind = i;
    this.owner = bleManager;
  }

  @Override
  public final void run() {
    int i = this.kind;
    // The session is read when the task runs, not when it is built; if it is null at that point,
    // nothing is reported.
    BleManager bleManager = this.owner;
    switch (i) {
      case 0: {
        BleSession session = bleManager.session;
        if (session != null) {
          session.onError("指令发送失败 (Native Error)");
        }
        return;
      }
      case 1: {
        BleSession session = bleManager.session;
        if (session != null) {
          switch (session.kind) {
            case 6: {
              BleTestViewModel bleTestViewModel = (BleTestViewModel) session.target;
              MutableStateFlow stateFlow = bleTestViewModel.stateFlow;
              Object value;
              // retry until the state update wins the compare-and-set
              while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                  BleTestUiState.copy$default((BleTestUiState) value,
                      false, 0, true, null, null, false, 0.0f, null, null, false, null, null,
                      null, 8187))) {}
              bleTestViewModel.appendLog("服务发现成功，特征值已就绪");
              break;
            }
            // Every session kind other than 6 lands here and casts its target to
            // BleRecorderViewModel, so a target of another type would throw ClassCastException.
            default: {
              BleRecorderViewModel recorderViewModel = (BleRecorderViewModel) session.target;
              MutableStateFlow uiState = recorderViewModel.uiState2;
              Object value;
              // retry until the state update wins the compare-and-set
              while (!uiState.compareAndSet(value = uiState.getValue(),
                  BleRecorderUiState.copy$default((BleRecorderUiState) value,
                      false, 0, true, 0, false, null, null, 0, null, null, null, false, false, 0,
                      null, null, null, null, null, false, null, null, null, null, null, null,
                      null, 1073741819))) {}
              recorderViewModel.publishState();
              recorderViewModel.appendLog2("服务就绪，自动获取设备信息");
              // Starts empty, so a missing gatt, device or address leaves a blank MAC, and the
              // binding step below is skipped.
              String macAddress = "";
              String address = null;
              BluetoothGatt bluetoothGatt = recorderViewModel.bleManager.gatt;
              if (bluetoothGatt != null) {
                BluetoothDevice device = bluetoothGatt.getDevice();
                if (device != null) {
                  address = device.getAddress();
                }
                if (address != null) {
                  macAddress = address;
                }
              }
              // Binding needs both a non-blank subdirectory and a non-blank MAC. The device name
              // is read from the state flow at this moment, after the update above. For example, a
              // null gatt gives "", so no record is saved, but the time sync below still starts.
              if (!StringUtils.isBlank(recorderViewModel.currentSubDir) && !StringUtils.isBlank(macAddress)) {
                SavedDeviceManager.INSTANCE.bindDevice(macAddress,
                    ((BleRecorderUiState) uiState.getValue()).getConnectedDeviceName(),
                    recorderViewModel.currentSubDir);
                recorderViewModel.appendLog2(StringFormat.concat("已保存/更新设备绑定记录: ",
                    ((BleRecorderUiState) uiState.getValue()).getConnectedDeviceName(),
                    " [", macAddress, "]"));
              }
              // The time sync runs as a coroutine in the view model's scope, so it stops when that
              // scope is cancelled. It starts whether or not a binding was saved.
              recorderViewModel.launchTimeSync();
              break;
            }
          }
        }
        return;
      }
      default: {
        BleSession session = bleManager.session;
        if (session != null) {
          session.onError("未找到 0xae20 服务");
        }
        return;
      }
    }
  }
}
