/*
 * Handles the device's reply to the start step of reading a file from the device. Replies for a
 * different non-null device are ignored. A successful StartResponse with a non-negative size
 * records that size in the download task and publishes it into the view model's mutable state. Any
 * other reply, and every error, aborts the task with a message.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.file_op.ReadFileFromDeviceCmd;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;

public final class StartCommandCallback implements RcspCommandCallback {
    public final RecorderViewModel $manager;
    public final BluetoothDevice $mDevice;
    /**
     * Despite its name, this holds the download task whose expected size and abort path this
     * callback drives.
     */
    public final JlFileDownloadTask $viewModel;

    public StartCommandCallback(RecorderViewModel manager, BluetoothDevice device, JlFileDownloadTask task) {
        this.$manager = manager;
        this.$mDevice = device;
        this.$viewModel = task;
    }

    @Override
    public final void onCommandResponse(BluetoothDevice bluetoothDevice, CommandBase commandBase) {
        BluetoothDevice expectedDevice = this.$mDevice;
        // A null device counts as a match, so only a reply that names a different device is
        // dropped.
        boolean isSameDevice = (bluetoothDevice == null) || RecorderViewModel.isSameDevice(this.$manager, bluetoothDevice, expectedDevice);
        if (!isSameDevice) {
            return;
        }

        ReadFileFromDeviceCmd readCmd = commandBase instanceof ReadFileFromDeviceCmd ? (ReadFileFromDeviceCmd)commandBase : null;
        ReadFileFromDeviceCmd.Response response = readCmd != null ? (ReadFileFromDeviceCmd.Response)readCmd.getResponse() : null;
        ReadFileFromDeviceCmd.StartResponse startResponse = response instanceof ReadFileFromDeviceCmd.StartResponse ? (ReadFileFromDeviceCmd.StartResponse)response : null;
        // -1 marks "no StartResponse"; it fails the size >= 0 test below and leads to an abort.
        long size = startResponse != null ? startResponse.size : -1L;
        // A size of 0 is accepted. A null command, or any nonzero status, falls through to the
        // abort.
        if (commandBase != null && commandBase.getStatus() == 0 && size >= 0L) {
            JlFileDownloadTask task = this.$viewModel;

            // The flag check and the size write happen together under the task's monitor, so a
            // reply arriving after the task finished or was cancelled changes nothing.
            synchronized (task) {
                if (task.isFinished || task.isCancelRequested) {
                    return;
                }

                task.expectedSize = size;
                kotlinx.coroutines.flow.MutableStateFlow<RecorderUiState> stateFlow = task.viewModel.mutableState;
                Object current;
                RecorderUiState updated;
                // Retry until the new expected size is stored without a concurrent change in between.
                do {
                    Object value;
                    // Each retry re-reads the latest value, so fields changed meanwhile by other
                    // writers are kept and only the size is replaced.
                    current = value = stateFlow.getValue();
                    updated = RecorderViewModel.withDownloadTotal((RecorderUiState) value, size);
                } while (!stateFlow.compareAndSet((RecorderUiState) current, updated));
            }
            return;
        }

        // The message reports the status (null if there was no command) and the size. For example,
        // status 0 with a non-start response gives size=-1.
        JlFileDownloadTask.abort(this.$viewModel, "开始命令失败: status=" + (commandBase != null ? Integer.valueOf(commandBase.getStatus()) : null) + ", size=" + size);
    }

    @Override
    public final void onErrCode(BluetoothDevice bluetoothDevice, BaseError baseError) {
        BluetoothDevice expectedDevice = this.$mDevice;
        // The same device filter as the success path: errors from another device do not abort this
        // task.
        boolean isSameDevice = (bluetoothDevice == null) || RecorderViewModel.isSameDevice(this.$manager, bluetoothDevice, expectedDevice);
        if (!isSameDevice) {
            return;
        }

        String message = baseError != null ? baseError.getMessage() : null;
        Log.e("MgspJLRecorderVM", "[OFDIAG] start command error: " + message);
        String err = "开始命令发送失败: " + (baseError != null ? baseError.getMessage() : null);
        JlFileDownloadTask.abort(this.$viewModel, err);
    }
}
