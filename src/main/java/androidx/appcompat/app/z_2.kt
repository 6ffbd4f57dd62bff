/*
 * An app class R8 parked under this library name: the merged broadcast receivers. Kind 1 is
 * RecorderViewModel2's pairing receiver (pairing requests and bond changes): each is logged, and a
 * recorder that becomes bonded while a binding is under way is connected over SPP.
 */
package androidx.appcompat.app

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel2

class z_2(val kind: Int, private val viewModel: RecorderViewModel2) : BroadcastReceiver() {
    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
        when (intent.action) {
            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                viewModel.showMessage(device.address + " " + state)
                if (state == BluetoothDevice.BOND_BONDED && viewModel.bindingInProgress) viewModel.connectSpp(device)
            }
            BluetoothDevice.ACTION_PAIRING_REQUEST -> viewModel.showMessage(device.address)
        }
    }
}
