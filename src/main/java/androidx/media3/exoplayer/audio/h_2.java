/*
 * An R8-merged Runnable; kind 1 is the JieLi RCSP data handler's error delivery: RcspDataHandler
 * posts it to the main thread so the send's callbacks and its listener hear of the error there.
 */
package androidx.media3.exoplayer.audio;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.data.SendDataInfo;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.tool.handler.RcspDataHandler;

public final class h_2 implements Runnable {
    private final RcspDataHandler handler;
    private final RcspCommandCallback rcspCommandCallback;
    private final SendDataInfo info;
    private final BaseError error;
    private final CommandCallback callback;
    public final int kind;

    public h_2(RcspDataHandler handler, RcspCommandCallback rcspCommandCallback, SendDataInfo info, BaseError error,
               CommandCallback callback, int kind) {
        this.handler = handler;
        this.rcspCommandCallback = rcspCommandCallback;
        this.info = info;
        this.error = error;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        handler.dispatchError(rcspCommandCallback, info, error, callback);
    }
}
