/*
 * Serves four unrelated roles, each chosen by the constructor that built the object, and the five
 * generic fields are reinterpreted per role. The CameraSource constructor records which camera ids
 * may run concurrently, and findMatchingCamera later looks up a partner among the entries in
 * owner. The interface constructor collects provided interfaces and dependencies for addDependency
 * and build to turn into a Component. The backend-response constructor feeds execute, which
 * updates the events table and reschedules. The last constructor serves onCommandResponse and
 * onErrCode, which read a firmware version from a Bluetooth reply and otherwise fall back to
 * requestDeviceInfo3. Each method casts the fields to the types its own constructor stored, so it
 * must only be called on an object built by that constructor.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.response.CustomResponse;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

// The camera-coordinator, component-builder and event-store roles read library-private members and wait in pending/.
public final class EventDispatchCallback implements RcspCommandCallback {
    /**
     * Is 0 in the camera and component roles, where build passes it on to Component. It is the
     * retry count in execute and the attempt value handed to RecorderViewModel in the Bluetooth
     * role.
     */
    public int attempts;
    public final Object context;
    public final Object device;
    /**
     * The only non-final field. The camera constructor sets it to an empty list and the interface
     * constructor leaves it null, so build throws until a Factory is assigned to it.
     */
    public Object owner;
    /**
     * Holds the provided interfaces in the component role, the gd services object for execute, and
     * the once-only AtomicBoolean in the Bluetooth role.
     */
    public final Object guard;

    public EventDispatchCallback(AtomicBoolean called, Job gattResult, RecorderViewModel view, int attempt, BluetoothDevice device) {
        this.guard = called;
        this.context = gattResult;
        this.owner = view;
        this.attempts = attempt;
        this.device = device;
    }

    @Override
    public void onCommandResponse(BluetoothDevice device, CommandBase cmd) {
        BluetoothDevice bluetoothDevice = (BluetoothDevice) this.device;
        int attemptV = this.attempts;
        RecorderViewModel viewModel = (RecorderViewModel) this.owner;

        // Only the first of onCommandResponse and onErrCode gets past this compareAndSet. Any
        // later callback on the same object returns at once.
        AtomicBoolean guardObj = (AtomicBoolean) this.guard;
        boolean first = guardObj.compareAndSet(false, true);
        if (!first) {
            return;
        }

        ((Job) this.context).cancel(null);
        // When isCurrentSession rejects the captured attempt and device, this returns after the
        // guard has been claimed and context.e has already been called, so no fallback request is
        // made.
        if (!RecorderViewModel.isCurrentSession(attemptV, bluetoothDevice, viewModel)) return;

        CustomResponse response = null;
        // A reply counts only when it is a CustomCmd with status 0. Anything else leaves response
        // null and ends in the requestDeviceInfo3 fallback.
        CustomCmd customCmd = cmd instanceof CustomCmd ? (CustomCmd)cmd : null;
        if (customCmd != null) {
            int status = customCmd.getStatus();
            if(status == 0) {
                response = (CustomResponse) customCmd.getResponse();
            }
        }

        byte[] firmwareVersionBytes = null;
        if (response != null) {
            try {
                // A missing getData method, a failed invocation or a result that is not a byte[]
                // all leave the bytes null instead of throwing.
                Method method = response.getClass().getMethod("getData");
                Object m = method != null ? method.invoke(response) : null;
                firmwareVersionBytes = m instanceof byte[] ? (byte[]) m : null;
            } catch (Exception e) {
                firmwareVersionBytes = null;
            }
        }

        String version = null;
        if (firmwareVersionBytes != null) {
            int len = firmwareVersionBytes.length;
            if (7 <= len && len < 33) {
                version = new String(firmwareVersionBytes, Charsets.UTF_8);
                Regex matcher = new Regex("[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+");

                // Text that the matcher rejects is discarded, so only a dotted four-part number
                // reaches the state.
                version = matcher.matches(version) ? version : null;
            }
        }

        // Every failure along the way, whether no reply, a bad length or a bad format, falls back
        // to requestDeviceInfo3 with the same attempt and device.
        if (version == null) {
            RecorderViewModel.requestDeviceInfo3(attemptV, bluetoothDevice, viewModel);
        } else {
            MutableStateFlow state = viewModel.mutableState;
            Object s;
            RecorderUiState newState;
            // Copies the current state with the version and retries the compareAndSet until no
            // other writer has changed the state in between.
            do {
                s = state.getValue();
                newState = RecorderViewModel.withFirmwareVersion((RecorderUiState) s, version);
            } while (!state.compareAndSet(s, newState));
            viewModel.appendLog("固件版本（设备自定义 4D 0B）: " + version);
        }
    }

    @Override
    public void onErrCode(BluetoothDevice device, BaseError err) {
        // Shares the once-only guard with onCommandResponse, so an error that arrives after a
        // handled reply is ignored, and the same holds the other way round.
        if (!((AtomicBoolean) this.guard).compareAndSet(false, true)) {
            return;
        }
        ((Job) this.context).cancel(null);

        RecorderViewModel viewModel = (RecorderViewModel) this.owner;
        BluetoothDevice bluetoothDevice = (BluetoothDevice) this.device;

        int attempt = this.attempts;

        // An error code goes straight to the fallback request without reading any reply.
        RecorderViewModel.requestDeviceInfo3(attempt, bluetoothDevice, viewModel);
    }
}
