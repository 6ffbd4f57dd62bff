/*
 * Runnable that reports an MgBleManager status to its session. Kind 0 logs an MTU change with the
 * status value. Any other kind logs a service discovery failure with the status and also appends
 * an error line to the session's BleFileTransferViewModel.
 */
package app.ble;

import com.google.android.gms.internal.mlkit_common.BleSession;
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel;

public final class ServiceFailureTask implements Runnable {
  public final int kind;
  public final MgBleManager owner;
  public final int status;

  /**
   * The status comes second and the kind third in the argument list.
   */
  public ServiceFailureTask(MgBleManager mgBleManager, int i, int i2) {
    this.kind = i2;
    this.owner = mgBleManager;
    this.status = i;
  }

  @Override
  public final void run() {
      switch (this.kind) {
          case 0: {
              BleSession bleSession = this.owner.session;
              if (bleSession != null) {
                  bleSession.onLog("链路参数 -> MTU已更改为: " + this.status);
                  return;
              }
              return;
          }
          default: {
              MgBleManager mgBleManager = this.owner;
              BleSession bleSession = mgBleManager.session;
              if (bleSession != null) {
                  bleSession.onLog("服务发现失败: status=" + this.status);
              }
              BleSession errorSession = mgBleManager.session;
              if (errorSession != null) {
                  // This cast requires the session target to be a BleFileTransferViewModel, or a
                  // ClassCastException is thrown.
                  BleFileTransferViewModel bleFileTransferViewModel = (BleFileTransferViewModel) errorSession.target;
                  bleFileTransferViewModel.appendLog("ERROR: ".concat("服务发现失败"));
                  return;
              }
              return;
          }
      }
  }
}
