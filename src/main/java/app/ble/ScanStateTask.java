/*
 * Runnable that sends one fixed message about an MgBleManager event to that manager's session,
 * chosen by kind. Kinds 0 to 3 log scan stopped, scan started, disconnect and notify enabled.
 * Kinds 4 and 5 append "ERROR: " lines to a BleFileTransferViewModel for "not connected" and
 * "write characteristic unavailable". Kind 6 reports that the MG service (0x4D47) was found, with
 * a mark for each characteristic; any other kind reports that it was not. Both of these end with
 * onServiceFound. Each step does nothing when the session is null.
 */
package app.ble;

import com.google.android.gms.internal.mlkit_common.BleSession;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel;

public final class ScanStateTask implements Runnable {
  public final int kind;
  public final MgBleManager owner;

  public ScanStateTask(MgBleManager mgBleManager, int i) {
    this.kind = i;
    this.owner = mgBleManager;
  }

  @Override
  public final void run() {
      switch (this.kind) {
          case 0: {
              BleSession bleSession = this.owner.session;
              if (bleSession != null) {
                  bleSession.onLog("扫描已停止");
                  return;
              }
              return;
          }
          case 1: {
              BleSession bleSession = this.owner.session;
              if (bleSession != null) {
                  bleSession.onLog("开始扫描 BLE 设备...");
                  return;
              }
              return;
          }
          case 2: {
              BleSession bleSession = this.owner.session;
              if (bleSession != null) {
                  bleSession.onLog("断开连接");
                  return;
              }
              return;
          }
          case 3: {
              BleSession bleSession = this.owner.session;
              if (bleSession != null) {
                  bleSession.onLog("已启用 Notify 通知");
                  return;
              }
              return;
          }
          case 4: {
              BleSession bleSession = this.owner.session;
              // Kinds 4 and 5 require the session target to be a BleFileTransferViewModel; any
              // other type would throw ClassCastException.
              if (bleSession != null) {
                  ((BleFileTransferViewModel) bleSession.target).appendLog("ERROR: ".concat("未连接"));
                  return;
              }
              return;
          }
          case 5: {
              BleSession bleSession = this.owner.session;
              if (bleSession != null) {
                  ((BleFileTransferViewModel) bleSession.target).appendLog("ERROR: ".concat("Write 特征值不可用"));
                  return;
              }
              return;
          }
          case 6: {
              MgBleManager mgBleManager = this.owner;
              BleSession bleSession = mgBleManager.session;
              if (bleSession != null) {
                  bleSession.onLog("✅ MG 服务(0x4D47)已找到!");
              }
              BleSession writeSession = mgBleManager.session;
              if (writeSession != null) {
                  // The mark shows whether the manager holds a write characteristic when the task
                  // runs: ✓ when it is non-null, ✗ when it is null.
                  writeSession.onLog("   Write(0x4D01): ".concat(mgBleManager.writeCharacteristic != null ? "\u2713" : "\u2717"));
              }
              BleSession notifySession = mgBleManager.session;
              if (notifySession != null) {
                  notifySession.onLog("   Notify(0x4D02): ".concat(mgBleManager.notifyCharacteristic != null ? "\u2713" : "\u2717"));
              }
              BleSession readySession = mgBleManager.session;
              if (readySession != null) {
                  // Reports true even if both characteristics are missing, because only finding
                  // the service decides this kind.
                  readySession.onServiceFound(true);
                  return;
              }
              return;
          }
          default: {
              MgBleManager mgBleManager = this.owner;
              BleSession bleSession = mgBleManager.session;
              if (bleSession != null) {
                  bleSession.onLog("⚠️ 未找到 MG 服务(0x4D47)");
              }
              BleSession readySession = mgBleManager.session;
              if (readySession != null) {
                  // This kind logs the warning first, so listeners see the message before the
                  // false result.
                  readySession.onServiceFound(false);
                  return;
              }
              return;
          }
      }
  }
}
