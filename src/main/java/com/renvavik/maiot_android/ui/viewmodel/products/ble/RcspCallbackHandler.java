/*
 * Receives RCSP callbacks for a MgspSppViewModel and reflects them in its log and uiStateFlow. A
 * successful custom-command response carries a file size in its first four bytes, and a positive
 * size is stored in the UI state before stream data arrives. A failed command send resets part of
 * the state, then closes and drops the view model's download stream. The device-info callbacks log
 * the error, or store and log the reported version name.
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

import kotlinx.coroutines.flow.MutableStateFlow;

public final class RcspCallbackHandler implements RcspCommandCallback, OnRcspActionCallback {
    public final MgspSppViewModel viewModel;

    public RcspCallbackHandler(MgspSppViewModel mgspSppViewModel) {
        this.viewModel = mgspSppViewModel;
    }

    @Override
    public void onCommandResponse(BluetoothDevice bluetoothDevice, CommandBase commandBase) {
        long fileSize;
        // Any other command type, a non-zero status, a null response, a failed reflective call or
        // a payload shorter than four bytes each leave fileSize at 0.
        if (commandBase instanceof CustomCmd) {
            CommandBase customCmd = (CustomCmd) commandBase;
            if (customCmd.getStatus() == 0) {
                CustomResponse rsp = (CustomResponse) customCmd.getResponse();
                byte[] byData = null;
                if (rsp != null) {
                    try {
                        // The payload is read through a reflective getData() call
                        Object data = rsp.getClass().getMethod("getData").invoke(rsp);
                        if (data instanceof byte[]) {
                            byData = (byte[]) data;
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Example: bytes 00 01 00 00 give 65536. Bytes FF FF FF FF give 4294967295,
                // because the int result is widened and masked to an unsigned long.
                if (byData != null && byData.length >= 4) {
                    // First four bytes: unsigned big-endian file size
                    fileSize = (((byData[0] & 255) << 24) | ((byData[1] & 255) << 16) | ((byData[2] & 255) << 8) | (byData[3] & 255)) & 0xFFFFFFFFL;
                } else {
                    fileSize = 0L;
                }
            } else {
                fileSize = 0L;
            }
        } else {
            fileSize = 0L;
        }
        MgspSppViewModel mgspSppViewModel = this.viewModel;
        // Only a positive size is written to the state. A zero size logs a warning that the
        // progress display may not work.
        if (fileSize > 0L) {
            MutableStateFlow uiStateFlow = mgspSppViewModel.uiStateFlow;
            Object value;
            // Same compare-and-set retry as elsewhere; fileSize is passed into BleUiState.copy
            // with mask 122879.
            do {
                value = uiStateFlow.getValue();
            } while (!uiStateFlow.compareAndSet(value, BleUiState.copy((BleUiState) value, false, 0, false, null, null, null, null, false, false, null, null, false, 0, fileSize, 0L, null, null, 122879)));
            mgspSppViewModel.appendLog("📥 设备已就绪，文件大小: " + MgspSppViewModel.formatSize(mgspSppViewModel, fileSize) + "，等待流数据...");
        } else {
            mgspSppViewModel.appendLog("⚠️ 设备已就绪，但由于未返回合适的文件大小(或失败)，可能导致进度条无法显示。");
        }
    }

    @Override
    public void onErrCode(BluetoothDevice device, BaseError error) {
        // The error is handled null-safely: a null error puts the text "null" into the log line.
        this.viewModel.appendLog("❌ [MG] 下载指令发送失败: " + (error != null ? error.getMessage() : null));
        MutableStateFlow uiStateFlow = this.viewModel.uiStateFlow;
        Object value;
        do {
            value = uiStateFlow.getValue();
        } while (!uiStateFlow.compareAndSet(value, BleUiState.copy((BleUiState) value, false, 0, false, null, null, null, null, false, false, null, null, false, 0, 0L, 0L, null, null, 129023)));
        // Closing is best effort and any exception is swallowed. If close throws, the null
        // assignment is skipped, so downloadStream keeps the closed stream.
        try {
            MgspSppViewModel mgspSppViewModel = this.viewModel;
            FileOutputStream fileOutputStream = mgspSppViewModel.downloadStream;
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            mgspSppViewModel.downloadStream = null;
        } catch (Exception unused) {
        }
    }

    @Override
    public void onError(BluetoothDevice device, BaseError error) {
        this.viewModel.appendLog("❌ 获取设备信息失败: " + (error != null ? error.getMessage() : null));
    }

    @Override
    public void onSuccess(BluetoothDevice device, Object message) {
        // A null message, or a null version name, falls back to the "unknown" label. A message of
        // any other type fails the cast.
        DeviceInfo deviceInfo = (DeviceInfo) message;
        String versionName = deviceInfo != null ? deviceInfo.getVersionName() : null;
        if (versionName == null) {
            versionName = "未知";
        }
        MgspSppViewModel mgspSppViewModel = this.viewModel;
        MutableStateFlow uiStateFlow = mgspSppViewModel.uiStateFlow;
        Object value;
        // The retry loop writes true and the version name into the state copy with mask 131003.
        do {
            value = uiStateFlow.getValue();
        } while (!uiStateFlow.compareAndSet(value, BleUiState.copy((BleUiState) value, false, 0, true, null, null, null, versionName, false, false, null, null, false, 0, 0L, 0L, null, null, 131003)));
        mgspSppViewModel.appendLog("设备信息: 版本号 = ".concat(versionName));
    }
}
