/*
 * An owner of LE scan results for MachineCodeScanCallback mode 1 (BleManager): the scan callback
 * hands each result to whatever listener it holds.
 */
package scanner

import com.google.android.gms.internal.mlkit_common.BleSession

interface DeviceScanner {
    val listener: BleSession?
}
