// A saved recorder's row (SavedDeviceItem) in the compiled form AudioScreenLambda's last case calls it.
package devices

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.renvavik.maiot_android.data.manager.SavedBluetoothDevice

object SavedDeviceRowKt {
    @JvmStatic
    fun SavedDeviceRow(device: SavedBluetoothDevice, onClick: Function0<*>, modifier: Modifier?, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { SavedDeviceItem(device, { onClick.invoke() }, modifier) }
        composableLambdaInstance(-1, true, body).invoke(composer, changed and 1)
    }
}
