/*
 * Turns the reply to a custom command into a framed byte array for the caller. A CustomCmd with
 * status 0 has its payload read by reflection and logged. The payload is then handed to e8.l_2.v
 * together with a three-byte header built from 'M', the stored opcode and 0, and that result goes
 * to the callback. Any other reply, and every error, passes null to the callback instead.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.response.CustomResponse;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;


import java.lang.reflect.Method;

import kotlin.jvm.functions.Function1;

public final class CustomCommandCallback implements RcspCommandCallback {
    /**
     * Each of the two callback methods invokes this exactly once: with a byte array on success, or
     * with null.
     */
    public final Function1 $resultCallback;
    /**
     * Copied unchanged into the second header byte.
     */
    public final byte $opCode;

    public CustomCommandCallback(Function1 resultCallback, byte opCode) {
        this.$resultCallback = resultCallback;
        this.$opCode = opCode;
    }

    @Override
    public final void onCommandResponse(BluetoothDevice bluetoothDevice, CommandBase commandBase) {
        byte[] payload;
        CustomCmd customCmd = commandBase instanceof CustomCmd ? (CustomCmd) commandBase : null;
        // A reply that is not a CustomCmd, or that has a nonzero status, goes to the else branch
        // and yields null.
        if (customCmd != null && customCmd.getStatus() == 0) {
            CustomResponse response = (CustomResponse) customCmd.getResponse();
            payload = null;
            
            // The payload getter is looked up reflectively; any failure leaves the payload empty.
            try {
                // Every step is null-guarded, so a null response leaves the payload null without
                // throwing.
                Class responseClass = response != null ? response.getClass() : null;
                Method method = responseClass != null ? responseClass.getMethod("getData", (Class[]) null) : null;
                Object result = method != null ? method.invoke(response, (Object[]) null) : null;
                // A getData result that is not a byte array is ignored, so the payload stays null.
                if (result instanceof byte[]) {
                    payload = (byte[]) result;
                }
            } catch (Exception e) {}
            
            String hexString;
            if (payload != null) {
                hexString = e8.l_2.u(payload, " ", (Function1<Byte, String>) b -> String.format("%02X", b & 0xFF));
                if (hexString == null) {
                    hexString = "null";
                }
            } else {
                hexString = "null";
            }
            Log.d("MgspJLRecorderVM", "[MG] onCommandResponse payload: ".concat(hexString));

            byte b = (byte) 'M';
            byte OPCODE_RESP = (byte) 0;
            byte opCode = (byte) this.$opCode;
            // For example, opcode 0x05 gives the header {'M', 0x05, 0x00}.
            byte[] header = new byte[]{b, opCode, OPCODE_RESP};
            // A successful reply with no payload still produces the header with an empty body,
            // which lets the caller tell it apart from a failure (null).
            byte[] bodyPayload = payload != null ? payload : new byte[0];
            this.$resultCallback.invoke(e8.l_2.v(header, bodyPayload));
        } else {
            this.$resultCallback.invoke(null);
        }
    }


    @Override
    public final void onErrCode(BluetoothDevice bluetoothDevice, BaseError baseError) {
        String message = baseError != null ? baseError.getMessage() : null;
        // The error is only logged here; the caller learns of it through the null result.
        Log.w("MgspJLRecorderVM", "[MG] sendMgspCommandWithCallback error: " + message);
        this.$resultCallback.invoke(null);
    }
}
