/*
 * Lays out a saved device as one full-width row: a text column that takes the leftover width, and
 * a connect button at the row's end whose label comes from string resources.
 */
package devices

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.SavedBluetoothDevice

/** One saved recorder of a device list: its name and address, and a connect button that calls [onConnect]. */
@Composable
fun SavedDeviceItem(device: SavedBluetoothDevice, onConnect: () -> Unit, modifier: Modifier? = null) {
    // A null modifier falls back to the bare Modifier, so the full width and 6 dp vertical padding
    // always apply.
    Row((modifier ?: Modifier).fillMaxWidth().padding(vertical = 6.dp)) {
        // weight(1f) pushes the button to the row's end.
        Column(Modifier.weight(1f)) {
            Text(device.name)
            Text(device.address)
        }
        TextButton(onClick = onConnect) { Text(stringResource(R.string.recorder_connect)) }
    }
}
