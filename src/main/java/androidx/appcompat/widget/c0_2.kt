/*
 * An app class R8 parked under this library name: RecorderViewModel2's callback for the device
 * info it asks for once a recorder is connected (the connect generation, the view model, the
 * device's address). A reply to a request that is still current marks the recorder connected; an
 * error for it is logged. Replies to older requests change nothing.
 */
package androidx.appcompat.widget

import android.bluetooth.BluetoothDevice
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.device.DeviceInfo
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel2
import kotlinx.coroutines.flow.update

class c0_2(
    private val generation: Int,
    private val viewModel: RecorderViewModel2,
    private val address: String,
) : OnRcspActionCallback<DeviceInfo> {
    override fun onSuccess(device: BluetoothDevice, info: DeviceInfo?) {
        if (!viewModel.isConnectRequestCurrent(generation, device)) return
        viewModel.uiState.update { it.copy(isConnected = true, connectionState = 2) }
        viewModel.showMessage(address + " " + info?.versionName)
    }

    override fun onError(device: BluetoothDevice, error: BaseError?) {
        if (!viewModel.isConnectRequestCurrent(generation, device)) return
        viewModel.showMessage(address + " " + error?.message)
    }
}
