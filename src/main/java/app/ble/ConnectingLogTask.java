/*
 * Runnable that logs one line of text to the MgBleManager's session. Kind 0 labels the text as a
 * device being connected to, and any other kind labels it as data being sent. Nothing is logged
 * when the session is null.
 */
package app.ble;

import com.google.android.gms.internal.mlkit_common.BleSession;

public final class ConnectingLogTask implements Runnable {
  public final int kind;
  public final MgBleManager owner;
  public final String text;

  public ConnectingLogTask(MgBleManager mgBleManager, String str, int i) {
    this.kind = i;
    this.owner = mgBleManager;
    this.text = str;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        MgBleManager mgBleManager = this.owner;
        BleSession bleSession = mgBleManager.session;
        if (bleSession != null) {
          bleSession.onLog("正在连接: " + this.text);
          break;
        }
        break;
      default:
        mgBleManager = this.owner;
        bleSession = mgBleManager.session;
        if (bleSession != null) {
          bleSession.onLog("→ 发送: " + this.text);
          break;
        }
        break;
    }
  }
}
