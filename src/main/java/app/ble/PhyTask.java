/*
 * Runnable that logs BLE PHY parameters to the owning BleManager's session. Kind 0 logs the
 * current TX and RX PHY. Any other kind logs a successful PHY update, followed by a note that
 * Android offers no API for reading DLE or the connection interval.
 */
package app.ble;

import com.google.android.gms.internal.mlkit_common.BleSession;

public final class PhyTask implements Runnable {
  public final int kind;
  public final BleManager owner;
  public final String txPhy;
  public final String rxPhy;

  public PhyTask(BleManager bleManager, String str, String str2, int i) {
    this.kind = i;
    this.owner = bleManager;
    this.txPhy = str;
    this.rxPhy = str2;
  }

  @Override
  public final void run() {
      switch (this.kind) {
          case 0: {
              BleManager bleManager = this.owner;
              BleSession bleSession = bleManager.session;
              if (bleSession != null) {
                  bleSession.onLog("链路参数 -> 当前PHY: TX=" + txPhy + ", RX=" + rxPhy);
                  break;
              }
              break;
          }
          default: {
              BleManager bleManager = this.owner;
              BleSession bleSession = bleManager.session;
              if (bleSession != null) {
                  bleSession.onLog("链路参数 -> PHY更新成功: TX=" + txPhy + ", RX=" + rxPhy);
              }
              // The session is read again before the second line, so each line is skipped on its
              // own if the session is null at that moment.
              BleSession noteSession = bleManager.session;
              if (noteSession != null) {
                  noteSession.onLog("链路参数 -> (注: Android系统不开放获取DLE和连接间隔的API)");
                  break;
              }
              break;
          }
      }
  }
}
