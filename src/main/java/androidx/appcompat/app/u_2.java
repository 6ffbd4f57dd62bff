/* R8 API outline (API 33 BluetoothGatt writes): t = writeDescriptor(descriptor, value), s = writeCharacteristic(characteristic, value, its writeType). */
package androidx.appcompat.app;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public final class u_2 {
    private u_2() {
    }

    public static int t(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] value) {
        return gatt.writeDescriptor(descriptor, value);
    }

    public static int s(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        return gatt.writeCharacteristic(characteristic, value, characteristic.getWriteType());
    }
}
