/*
 * Handles the unbind confirmation for a saved device, with the action picked by mode. Mode 0
 * closes the dialog and clears its target, mode 1 unbinds the target and shows a success HUD, and
 * any other value clears the HUD. Mode 1 reads unbindTargetDevice from uiState, so that field must
 * be set before the action runs.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.bluetooth.BluetoothManager
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.BluetoothConnectionManager
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import com.renvavik.maiot_android.ui.components.dialogs.SuccessState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.JlRecorderListViewModel
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.flow.update

private const val TAG = "ProductManageViewModel"

internal class ProductUnbindAction(
    private val viewModel: JlRecorderListViewModel,
    private val mode: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> viewModel.uiState.update { it.copy(showUnbindConfirm = false, unbindTargetDevice = null) }
            1 -> {
                val target = viewModel.uiState.value.unbindTargetDevice
                // With no target nothing happens: the dialog stays open and no HUD appears.
                if (target != null) {
                    val address = target.address
                    AppLogger.d(
                        TAG,
                        "解绑设备: ${target.name} ($address) from ${viewModel.filterKeyword}"
                    )
                    // When this returns false, every disconnect step is skipped, but success is
                    // still shown and the dialog is still closed.
                    val fullyUnbound = SavedDeviceManager.unbindDevice(address, viewModel.filterKeyword)
                    if (fullyUnbound) {
                        AppLogger.d(TAG, "设备完全解绑，断开蓝牙连接")
                        // Both caught exceptions are only logged, and the unbinding already done
                        // by SavedDeviceManager stays in place.
                        try {
                            val connectedAddress = BluetoothConnectionManager.connectedDevice.value
                            // The manager's own disconnect is used only for the address it reports
                            // as connected. Any other address is resolved through the system
                            // adapter and passed to rcspManager.
                            if (connectedAddress == address) {
                                BluetoothConnectionManager.disconnect()
                            } else {
                                // A missing service or adapter ends the null-safe chain quietly,
                                // and getRemoteDevice throws IllegalArgumentException for a
                                // malformed address.
                                val btManager = viewModel.appContext.getSystemService("bluetooth") as? BluetoothManager
                                btManager?.adapter?.getRemoteDevice(address)?.let { device ->
                                    viewModel.rcspManager.disconnectDevice(device)
                                }
                            }
                        } catch (e: SecurityException) {
                            AppLogger.w(TAG, "缺少蓝牙连接权限，已完成解绑并跳过系统断开: ${e.message}")
                        } catch (e: IllegalArgumentException) {
                            AppLogger.w(TAG, "绑定地址无效，已完成解绑并跳过系统断开: ${e.message}")
                        }
                    }
                    viewModel.uiState.update {
                        it.copy(hudState = SuccessState(R.string.product_manage_unbind_success))
                    }
                    viewModel.uiState.update {
                        it.copy(showUnbindConfirm = false, unbindTargetDevice = null)
                    }
                }
            }
            else -> viewModel.uiState.update { it.copy(hudState = null) }
        }
    }
}
