/*
 * An owner of LE scan results for MachineCodeScanCallback's other mode (MgBleManager): named
 * devices go to the listener's file-transfer page.
 */
package scanner

import com.google.android.gms.internal.mlkit_common.BleSession

interface NamedDeviceScanner {
    val listener: BleSession?
}
