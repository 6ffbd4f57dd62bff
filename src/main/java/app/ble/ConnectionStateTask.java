/*
 * Runnable that delivers one connection callback result to the owning BleManager's session. Kind 0
 * is a connection state change, kind 1 an MTU change logged with its value, and any other kind a
 * write failure reported through onError with the status. For a state change, session kind 6
 * updates a BleTestViewModel and every other kind updates a BleRecorderViewModel. State 0 clears
 * the view model's transfer state and counters, and the recorder also reacts to state 2.
 */
package app.ble;

import app.collections.EmptyLists;

import com.google.android.gms.internal.mlkit_common.BleSession;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestUiState;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderUiState;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ConnectionStateTask implements Runnable {
  public final int kind;
  public final BleManager owner;
  public final int status;

  /**
   * The second parameter is the status and the third selects the kind, the opposite of the field
   * order.
   */
  public ConnectionStateTask(BleManager bleManager, int i, int i2) {
    this.kind = i2;
    this.owner = bleManager;
    this.status = i;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        BleSession session = this.owner.session;
        if (session != null) {
          // The same int serves as the connection state here and as the MTU or write status in the
          // other kinds.
          int state = this.status;
          switch (session.kind) {
            case 6: {
              BleTestViewModel bleTestViewModel = (BleTestViewModel) session.target;
              MutableStateFlow stateFlow = bleTestViewModel.stateFlow;
              Object value;
              // retry until the state update wins the compare-and-set
              while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                  BleTestUiState.copy$default((BleTestUiState) value,
                      false, state, false, null, null, false, 0.0f, null, null, false, null, null,
                      null, 8189))) {}
              bleTestViewModel.appendLog("连接状态变化: " + state);
              // State 0 triggers a second update that resets the shown rate to "0.00 KB/s". It
              // then zeroes the byte count and start time and stops decoding, so a later rate
              // calculation starts from nothing.
              if (state == 0) {
                Object cleared;
                while (!stateFlow.compareAndSet(cleared = stateFlow.getValue(),
                    BleTestUiState.copy$default((BleTestUiState) cleared,
                        false, 0, false, null, null, false, 0.0f, null, null, false, null, null,
                        "0.00 KB/s", 4091))) {}
                bleTestViewModel.recordedBytes = 0L;
                bleTestViewModel.recordStartNanos = 0L;
                bleTestViewModel.stopDecoding();
              }
              break;
            }
            default: {
              BleRecorderViewModel bleRecorderViewModel = (BleRecorderViewModel) session.target;
              MutableStateFlow uiState = bleRecorderViewModel.uiState2;
              Object value;
              // retry until the state update wins the compare-and-set
              while (!uiState.compareAndSet(value = uiState.getValue(),
                  BleRecorderUiState.copy$default((BleRecorderUiState) value,
                      false, state, false, 0, false, null, null, 0, null, null, null, false, false, 0,
                      null, null, null, null, null, false, null, null, null, null, null, null,
                      null, 1073741821))) {}
              bleRecorderViewModel.publishState();
              bleRecorderViewModel.appendLog2("连接状态: " + state);
              // State 2 applies one more state update after the general one above and publishes
              // again.
              if (state == 2) {
                Object connected;
                while (!uiState.compareAndSet(connected = uiState.getValue(),
                    BleRecorderUiState.copy$default((BleRecorderUiState) connected,
                        false, 0, false, 0, false, null, null, 0, null, null, null, false,
                        false, 0, null, null, null, null, null, false, null, null, null, null,
                        null, null, null, 1073741822))) {}
                bleRecorderViewModel.publishState();
              }
              // State 0 resets the recorder's UI fields, using an empty list, empty strings, -1
              // and the "0.00 KB/s" rate. It then clears the total and duration, marks scanning
              // inactive and calls reset. States other than 0 and 2 only get the general update
              // and the log line.
              if (state == 0) {
                Object cleared;
                while (!uiState.compareAndSet(cleared = uiState.getValue(),
                    BleRecorderUiState.copy$default((BleRecorderUiState) cleared,
                        false, 0, false, -1, false, "", null, 0, "", null, EmptyLists.EMPTY, false, false,
                        0, null, null, null, null, null, false, null, null, "0.00 KB/s", null,
                        null, null, null, 1069546067))) {}
                bleRecorderViewModel.publishState();
                bleRecorderViewModel.recordTotal = 0L;
                bleRecorderViewModel.recordDuration = 0L;
                bleRecorderViewModel.scanActive = false;
                bleRecorderViewModel.reset();
              }
              break;
            }
          }
        }
        return;
      }
      case 1: {
        BleSession session = this.owner.session;
        if (session != null) {
          session.onLog("链路参数 -> MTU已更改为: " + this.status);
        }
        return;
      }
      default: {
        BleSession session = this.owner.session;
        if (session != null) {
          session.onError("写入失败 status=" + this.status);
        }
        return;
      }
    }
  }
}
