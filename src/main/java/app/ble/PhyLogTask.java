/*
 * Runnable that logs PHY values to the MgBleManager's session. Kind 0 logs a successful PHY update
 * and then a note that Android offers no API for DLE or the connection interval. Any other kind
 * logs the current PHY. The kinds are the reverse of PhyTask, where 0 logs the current PHY.
 */
package app.ble;

import com.google.android.gms.internal.mlkit_common.BleSession;

public final class PhyLogTask implements Runnable {
    public final int kind;
    public final MgBleManager owner;
    public final String txPhy;
    public final String rxPhy;

    public PhyLogTask(MgBleManager mgBleManager, String str, String str2, int i) {
        this.kind = i;
        this.owner = mgBleManager;
        this.txPhy = str;
        this.rxPhy = str2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MgBleManager mgBleManager = this.owner;
                BleSession bleSession = mgBleManager.session;
                if (bleSession != null) {
                    String tx = this.txPhy;
                    String rx = this.rxPhy;
                    bleSession.onLog("链路参数 -> PHY更新成功: TX=" + tx + ", RX=" + rx);
                }
                // The session is checked again here, so the note is still logged if the session
                // became non-null after the first check, and skipped if it became null.
                BleSession noteSession = mgBleManager.session;
                if (noteSession != null) {
                    noteSession.onLog("链路参数 -> (注: Android系统不开放获取DLE和连接间隔的API)");
                    return;
                }
                return;
            }
            default: {
                BleSession bleSession = this.owner.session;
                if (bleSession != null) {
                    String tx = this.txPhy;
                    String rx = this.rxPhy;
                    bleSession.onLog("链路参数 -> 当前PHY: TX=" + tx + ", RX=" + rx);
                    return;
                }
                return;
            }
        }
    }
}
