/*
 * Handles the results of Bluetooth device commands for MgspViewModel, and the constructor's mode
 * decides what success and error mean. Mode 1 reads device info and publishes its version, mode 2
 * is a record request, and any other mode is a stop-record request. Every outcome is logged
 * through appendLog, and state changes go into the view model's mutableUiState through a
 * compareAndSet retry loop. onErrCode and onCommandResponse ignore mode: the first closes and
 * clears the view model's outputStream, and the second reads a file size from a custom command's
 * reply and stores it in the UI state.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.response.CustomResponse;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import java.io.FileOutputStream;
import java.lang.reflect.Method;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * 设备指令回调
 * 合并版本：根据 mode 参数区分具体行为
 */
public final class DeviceCommandCallback implements RcspCommandCallback, OnRcspActionCallback {
    /**
     * Picks the branch in onSuccess and onError. 1 and 2 have their own cases, and every other
     * value falls to the default branch.
     */
    public final int mode;

    public DeviceCommandCallback(MgspViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    /**
     * Its mutableUiState, outputStream and appendLog are read and written directly by every
     * callback.
     */
    public final MgspViewModel viewModel;

    @Override
    public void onSuccess(BluetoothDevice device, Object object) {
        switch (mode) {
            case 1: {
                // In mode 1 the payload is cast to DeviceInfo. A null object or a null version
                // name both fall back to the fixed text 未知, so neither the state nor the log ever
                // carries null.
                DeviceInfo deviceInfo = (DeviceInfo) object;
                String versionStr;
                if (deviceInfo == null || (versionStr = deviceInfo.getVersionName()) == null) {
                    versionStr = "未知";
                }

                MutableStateFlow uiState = viewModel.mutableUiState;
                Object value;
                // Reads the current state, builds a copy carrying versionStr, and retries if
                // another writer replaced the state in between, so a concurrent update is never
                // overwritten by a stale copy.
                while (!uiState.compareAndSet(value = uiState.getValue(),
                        UiState2.copy((UiState2) value, false, 0, true, null, null, null, versionStr, false, false, null, null, false, 0, 0L, 0L, null, null, false, null, null, false, null, null, null, false, 33554363))) {}
                viewModel.appendLog("设备信息: 版本号 = " + versionStr);
                break;
            }
            case 2: {
                Boolean used2 = (Boolean) object;
                viewModel.appendLog("✅ 请求录音指令下发成功");
                break;
            }
            default: {
                Boolean used3 = (Boolean) object;
                viewModel.appendLog("✅ 停止录音指令下发成功");
                break;
            }
        }
    }

    @Override
    public void onError(BluetoothDevice device, BaseError baseError) {
        switch (mode) {
            case 1: {
                viewModel.appendLog("❌ 获取设备信息失败: " + (baseError != null ? baseError.getMessage() : null));
                break;
            }
            case 2: {
                viewModel.appendLog("❌ 请求录音失败: " + (baseError != null ? baseError.getMessage() : null));
                MutableStateFlow uiState = viewModel.mutableUiState;
                Object value;
                // A failed record request also pushes a new copy of the UI state through the same
                // retry loop, while the other modes only log their errors.
                while (!uiState.compareAndSet(value = uiState.getValue(),
                        UiState2.copy((UiState2) value, false, 0, false, null, null, null, null, false, false, null, null, false, 0, 0L, 0L, null, null, false, null, null, false, null, null, null, false, 33423359))) {}
                break;
            }
            default: {
                viewModel.appendLog("❌ 停止录音指令下发失败: " + (baseError != null ? baseError.getMessage() : null));
                break;
            }
        }
    }

    @Override
    public void onErrCode(BluetoothDevice device, BaseError baseError) {
        // Runs the same way whatever mode was given to the constructor.
        viewModel.appendLog("❌ [MG] 下载指令发送失败: " + (baseError != null ? baseError.getMessage() : null));
        MutableStateFlow uiState = viewModel.mutableUiState;
        Object value;
        while (!uiState.compareAndSet(value = uiState.getValue(),
                UiState2.copy((UiState2) value, false, 0, false, null, null, null, null, false, false, null, null, false, 0, 0L, 0L, null, null, false, null, null, false, null, null, null, false, 33552383))) {}
        // outputStream is set to null only after close returns normally, and any exception from
        // close is swallowed here.
        try {
            FileOutputStream outputStream = viewModel.getOutputStream();
            if (outputStream != null) {
                outputStream.close();
            }
            viewModel.setOutputStream(null);
        } catch (Exception ignored) {
            // 关闭失败时保留原状态
        }
    }

    @Override
    public void onCommandResponse(BluetoothDevice device, CommandBase command) {
        long fileSize;

        // Only a CustomCmd whose status is 0 is read. Any other command or status leaves fileSize
        // at 0.
        if (command instanceof CustomCmd && ((CustomCmd)command).getStatus() == 0) {
            Object obj_response;
            byte[] data = null;
            CustomResponse response = (CustomResponse)((CustomCmd)command).getResponse();
            if(response != null) {
                try {
                    // getData is looked up on the response by reflection. A missing method, a
                    // failed invocation or a result that is not a byte[] all leave data null.
                    Method method = response.getClass().getMethod("getData", new Class[]{});
                    obj_response = method.invoke(response, new Object[0]);
                    if (obj_response instanceof byte[]) {
                        data = (byte[])obj_response;
                    }
                } catch(Exception e) {
                    data = null;
                }
            }

            // Replies shorter than 4 bytes count as no size, and any bytes after the fourth are
            // not read.
            if (data != null && data.length >= 4) {
                // 前 4 字节为大端无符号文件大小
                int rawSize = ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
                // Masking with 0xffffffffL undoes sign extension. Bytes FF FF FF FF give rawSize
                // -1 but fileSize 4294967295, and 00 00 04 00 give 1024.
                fileSize = ((long)rawSize) & 0xffffffffL;
            } else {
                fileSize = 0L;
            }
        } else {
            fileSize = 0L;
        }

        // A size of 0, whether reported by the device or defaulted, only logs a warning and leaves
        // the state untouched.
        if (fileSize > 0L) {
            MutableStateFlow uiState = viewModel.mutableUiState;
            Object value;
            // The size goes into the state copy through the same compareAndSet retry loop used by
            // the other callbacks.
            while (!uiState.compareAndSet(value = uiState.getValue(),
                    UiState2.copy((UiState2) value, false, 0, false, null, null, null, null, false, false, null, null, false, 0, fileSize, 0L, null, null, false, null, null, false, null, null, null, false, 33546239))) {}
            viewModel.appendLog("📥 设备已就绪，文件大小: " + MgspViewModel.formatByteSize(fileSize) + "，等待流数据...");
        } else {
            viewModel.appendLog("⚠️ 设备已就绪，但由于未返回合适的文件大小(或失败)，可能导致进度条无法显示。");
        }
    }
}
