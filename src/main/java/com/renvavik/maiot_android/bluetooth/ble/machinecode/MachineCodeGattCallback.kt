/*
 * Routes every BluetoothGatt callback to one of three owners, chosen by the constructor's type: 0
 * goes to a MachineCodeBleClient and 1 to a BleManager; most callbacks send any other value to an
 * MgBleManager. For the machine-code client, this class drives the whole setup chain: connect,
 * then request an MTU of 64, then discover services once at least 33 is granted, then look up the
 * service, notify and write characteristics, then enable notifications and write the CCCD. A
 * successful CCCD write then sets notifyReady. Each failing step posts a status action with its
 * own code to the main thread, and some steps also close the GATT. The two manager paths post
 * tasks to their handler, store characteristics on the manager and feed notification bytes into
 * its receive logic. The client is cast without a check, so type and client must match or the
 * first callback throws ClassCastException.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Build
import androidx.appcompat.app.u_2
import androidx.media3.common.util.b_2
import arrays.ByteArrayUtils
import app.ble.BleManager
import app.ble.ConnectionStateTask
import app.ble.MgBleManager
import app.ble.PhyLogTask
import app.ble.PhyTask
import app.ble.ScanStateTask
import app.ble.ServiceDiscoveryTask
import app.ble.ServiceFailureTask
import com.jieli.jl_bt_ota.impl.f_2
import com.renvavik.maiot_android.utils.AppLogger
import app.ble.transfer.PacketTask

/**
 * GATT 回调，按 type 分发给机器码客户端（0）、BleManager（1）或 MgBleManager（其他）。
 */
class MachineCodeGattCallback(
    @JvmField val type: Int,
    @JvmField val client: Any
) : BluetoothGattCallback() {
    /**
     * Handles link up and down. For the machine-code client, a connection starts the MTU request
     * that onMtuChanged continues; for BleManager, the connection also asks for high priority and
     * the 2M PHY.
     */
    @SuppressLint("MissingPermission")
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        // Every later callback repeats this dispatch on the same type value, so one instance
        // always talks to the same owner.
        when (type) {
            TYPE_MACHINE_CODE -> {
                val machineCodeClient = client as MachineCodeBleClient
                AppLogger.info(
                    "MachineCodeBleClient",
                    "GATT state_callback status=" + status + " newState=" + newState
                )
                // The status is checked before newState, so a non-success status ends the link
                // even if it arrives with STATE_CONNECTED. The last GattStatusAction argument
                // differs at each call site: 3 here, 0 for discovery, 1 for the descriptor and 2
                // for writes.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    machineCodeClient.postToMain(
                        GattStatusAction(
                            machineCodeClient,
                            status,
                            3
                        )
                    )
                    // Returning after closeGatt keeps the state checks below from acting on a GATT
                    // that is already closed.
                    machineCodeClient.closeGatt(gatt)
                    return
                }

                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // notifyReady is set true only in onDescriptorWrite, so clearing it here makes
                    // a new connection finish the full CCCD step before the client counts
                    // notifications as live again.
                    machineCodeClient.notifyReady = false
                    machineCodeClient.postToMain(
                        BleStatusAction(
                            machineCodeClient,
                            20
                        )
                    )
                    machineCodeClient.closeGatt(gatt)
                    return
                }

                // Only CONNECTED and DISCONNECTED are handled; intermediate states such as
                // connecting fall through with no action.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    machineCodeClient.postToMain(
                        BleStatusAction(machineCodeClient, 18)
                    )
                    // requestMtu only reports whether the request was queued. The granted size
                    // arrives later in onMtuChanged, which checks it against 33. For example, a
                    // grant of 64 proceeds, while a peer that stays at 23 fails there.
                    val mtuRequestAccepted = gatt.requestMtu(64)
                    AppLogger.info(
                        "MachineCodeBleClient",
                        "GATT mtu_request mtu=64 accepted=" + mtuRequestAccepted
                    )
                    // If the request was not queued, onMtuChanged never fires and the chain would
                    // stop here, so the client gets code 19 and the GATT is closed.
                    if (!mtuRequestAccepted) {
                        machineCodeClient.postToMain(
                            BleStatusAction(
                                machineCodeClient,
                                19
                            )
                        )
                        machineCodeClient.closeGatt(gatt)
                    }
                }
            }
            TYPE_BLE_MANAGER -> {
                val bleManager = client as BleManager
                AppLogger.debug("BleManager", "连接状态变化: status=$status, newState=$newState")
                // Every state change is posted with mode 0, whatever its status; onMtuChanged
                // reuses ConnectionStateTask with mode 1 and onCharacteristicWrite with mode 2.
                bleManager.handler.post(
                    ConnectionStateTask(
                        bleManager,
                        newState,
                        0
                    )
                )

                when (newState) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        AppLogger.info("BleManager", "已连接，请求特性以榨干性能并开始请求 MTU...")
                        
                        // Both requests are wrapped so that an exception from either one is only
                        // logged and the MTU request below still runs.
                        try {
                            val priorityResult = gatt.requestConnectionPriority(
                                android.bluetooth.BluetoothGatt.CONNECTION_PRIORITY_HIGH
                            )
                            AppLogger.info("BleManager", "⚡ 已向系统请求最高蓝牙连接优先级(High): $priorityResult")

                            // The same mask is used for tx and rx. The PHY the link actually uses
                            // is reported later through onPhyUpdate.
                            val ph = android.bluetooth.BluetoothDevice.PHY_LE_2M_MASK
                            gatt.setPreferredPhy(
                                ph,
                                ph,
                                android.bluetooth.BluetoothDevice.PHY_OPTION_NO_PREFERRED
                            )
                            AppLogger.info("BleManager", "⚡ 已向系统请求切换至 2M PHY")
                        } catch (e: Exception) {
                            AppLogger.errorWithCause("BleManager", "⚠️ 蓝牙高级特性请求异常", e)
                        }
                        
                        // The return value is ignored; service discovery is started from
                        // onMtuChanged, so this request must complete for the BleManager chain to
                        // continue.
                        gatt.requestMtu(512)
                    }
                    // Clearing the write characteristic and closing and nulling the manager's
                    // stored gatt make later writes see no link. This closes the stored field, not
                    // the gatt argument.
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        bleManager.writeCharacteristic = null
                        bleManager.gatt?.close()
                        bleManager.gatt = null
                    }
                }
            }
            else -> {
                AppLogger.debug("MgBleManager", "连接状态变化: status=" + status + ", newState=" + newState)
                val manager = client as MgBleManager
                // Only newState and gatt are forwarded; the status is logged but not passed on.
                manager.handler.post(b_2(manager, newState, gatt, 6))
            }
        }
    }

    /**
     * The MTU result decides whether service discovery starts. Only the machine-code path checks
     * it; both manager paths discover services whatever the status.
     */
    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        when (type) {
            TYPE_MACHINE_CODE -> {
                val machineCodeClient = client as MachineCodeBleClient
                AppLogger.info(
                    "MachineCodeBleClient",
                    "GATT mtu_callback mtu=" + mtu + " status=" + status +
                        " minimum=33"
                )
                // Both conditions must hold. A success status with mtu 64 proceeds; a success with
                // mtu 23, or any failed status, posts code 12 and closes the GATT.
                if (status == BluetoothGatt.GATT_SUCCESS && mtu >= 33) {
                    val serviceDiscoveryAccepted = gatt.discoverServices()
                    AppLogger.info(
                        "MachineCodeBleClient",
                        "GATT discover_services accepted=$serviceDiscoveryAccepted"
                    )
                    // If discovery could not be queued, code 13 is posted but the GATT is left
                    // open, unlike the MTU failure below.
                    if (!serviceDiscoveryAccepted) {
                        machineCodeClient.postToMain(
                            BleStatusAction(
                                machineCodeClient,
                                13
                            )
                        )
                    }
                } else {
                    machineCodeClient.postToMain(
                        BleStatusAction(machineCodeClient, 12)
                    )
                    machineCodeClient.closeGatt(gatt)
                }
            }
            TYPE_BLE_MANAGER -> {
                AppLogger.debug("BleManager", "MTU 已更改为: $mtu, status=$status")
                val bleManager = client as BleManager
                // The granted MTU is posted with mode 1 and discovery starts at once, even on a
                // failed status.
                bleManager.handler.post(ConnectionStateTask(bleManager, mtu, 1))
                gatt.discoverServices()
            }
            else -> {
                AppLogger.debug("MgBleManager", "MTU 已更改为: " + mtu + ", status=" + status)
                val manager = client as MgBleManager
                // The MTU is posted with mode 0; onServicesDiscovered reuses ServiceFailureTask
                // with mode 1 to carry a failed discovery status.
                manager.handler.post(ServiceFailureTask(manager, mtu, 0))
                
                // For this manager, priority and PHY are requested after the MTU exchange rather
                // than on connect, and only the PHY request sits inside the try.
                gatt.requestConnectionPriority(android.bluetooth.BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                try {
                    val ph = android.bluetooth.BluetoothDevice.PHY_LE_2M_MASK
                    gatt.setPreferredPhy(ph, ph, android.bluetooth.BluetoothDevice.PHY_OPTION_NO_PREFERRED)
                    AppLogger.info("MgBleManager", "⚡ 已向系统请求切换至 2M PHY")
                } catch (e: Exception) {
                    AppLogger.errorWithCause("MgBleManager", "⚠️ 蓝牙高级特性请求异常", e)
                }
                
                gatt.discoverServices()
            }
        }
    }

    /**
     * Finds the characteristics the owner needs and enables notifications on the notify
     * characteristic. The machine-code path checks every step; the manager paths log and post
     * their results.
     */
    @SuppressLint("MissingPermission")
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        when (type) {
            TYPE_MACHINE_CODE -> {
                val machineCodeClient = client as MachineCodeBleClient
                val parameters = machineCodeClient.parameters
                AppLogger.info("MachineCodeBleClient", "GATT services_callback status=$status")
                
                // A failed discovery posts its status with call-site code 0 and leaves the GATT
                // open.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    machineCodeClient.postToMain(
                        GattStatusAction(
                            machineCodeClient,
                            status,
                            0
                        )
                    )
                    return
                }

                // The lookups chain through safe calls, so a missing service makes both
                // characteristic values null as well.
                val foundService = gatt.getService(parameters.serviceUuid)
                val foundNotifyCharacteristic: BluetoothGattCharacteristic? =
                    foundService?.getCharacteristic(parameters.notifyUuid)
                val foundWriteCharacteristic: BluetoothGattCharacteristic? =
                    foundService?.getCharacteristic(parameters.writeUuid)
                
                AppLogger.info(
                    "MachineCodeBleClient",
                    "GATT characteristic_lookup service=" + (foundService != null) +
                        " notify=" + (foundNotifyCharacteristic != null) +
                        " write=" + (foundWriteCharacteristic != null)
                )

                // All three must exist; any one missing posts code 14 and stops setup before
                // anything is stored on the client.
                if (foundService == null || foundNotifyCharacteristic == null || foundWriteCharacteristic == null) {
                    machineCodeClient.postToMain(
                        BleStatusAction(machineCodeClient, 14)
                    )
                    return
                }

                // Tests the NOTIFY bit of the properties mask. A characteristic that only supports
                // indications, for example, fails here with code 15.
                if ((foundNotifyCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                    machineCodeClient.postToMain(
                        BleStatusAction(machineCodeClient, 15)
                    )
                    return
                }

                // The write characteristic is stored before the notification steps, so it remains
                // set even if one of them fails below.
                machineCodeClient.writeCharacteristic = foundWriteCharacteristic
                // This call only enables local delivery of notifications; the peer sends them only
                // after the CCCD write that follows.
                val notificationAccepted = gatt.setCharacteristicNotification(foundNotifyCharacteristic, true)
                AppLogger.info(
                    "MachineCodeBleClient",
                    "GATT set_notification accepted=$notificationAccepted"
                )
                if (!notificationAccepted) {
                    machineCodeClient.postToMain(
                        BleStatusAction(machineCodeClient, 16)
                    )
                    return
                }

                val cccd = foundNotifyCharacteristic.getDescriptor(
                    MachineCodeBleClient.CLIENT_CONFIG_DESCRIPTOR_UUID
                )
                // On API 33 and later, writeDescriptor takes the value and returns an int status,
                // which is compared with GATT_SUCCESS. Older releases take the value through the
                // deprecated field and return a Boolean. A missing descriptor yields null, which
                // the == true test turns into false.
                val descriptorWriteAccepted = cccd?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        gatt.writeDescriptor(
                            it,
                            BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        ) == BluetoothGatt.GATT_SUCCESS
                    } else {
                        @Suppress("DEPRECATION")
                        it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        @Suppress("DEPRECATION")
                        gatt.writeDescriptor(it)
                    }
                } == true
                AppLogger.info(
                    "MachineCodeBleClient",
                    "GATT cccd_write descriptorPresent=" + (cccd != null) +
                        " accepted=" + descriptorWriteAccepted
                )
                // Code 17 covers both a missing CCCD and a rejected write. Success is not reported
                // here but in onDescriptorWrite, once the peer confirms.
                if (!descriptorWriteAccepted) {
                    machineCodeClient.postToMain(
                        BleStatusAction(machineCodeClient, 17)
                    )
                }
            }
            TYPE_BLE_MANAGER -> {
                val bleManager = client as BleManager
                val handler = bleManager.handler
                // A failed discovery status posts nothing for BleManager.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    val service = gatt.getService(BleManager.SERVICE_UUID)
                    if (service != null) {
                        // The write characteristic is stored even if the service lacks it, in
                        // which case the field becomes null.
                        bleManager.writeCharacteristic = service.getCharacteristic(BleManager.WRITE_CHAR_UUID)
                        val notifyCharacteristic = service.getCharacteristic(BleManager.NOTIFY_CHAR_UUID)
                        if (notifyCharacteristic != null) {
                            // Notifications are set up only when the notify characteristic exists;
                            // its absence does not change the success task posted below.
                            BleManager.enableNotification(bleManager, gatt, notifyCharacteristic)
                        }
                        AppLogger.info("BleManager", "服务发现成功，特征值已就绪")
                        // The result arrives in onPhyRead, which posts PhyTask with mode 0.
                        gatt.readPhy()
                        // ServiceDiscoveryTask gets 1 when the service is found and 2 when it is
                        // not.
                        handler.post(
                            ServiceDiscoveryTask(
                                bleManager,
                                1
                            )
                        )
                    } else {
                        AppLogger.errorWithCause("BleManager", "未找到目标服务: ${BleManager.SERVICE_UUID}", null)
                        handler.post(
                            ServiceDiscoveryTask(
                                bleManager,
                                2
                            )
                        )
                    }
                }
            }
            else -> {
                // After this cast, client is smart-cast to MgBleManager for the rest of the
                // branch, because it is a val property; that is why its fields can be set directly
                // below.
                val handler2 = (client as MgBleManager).handler
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    val services = gatt.services
                    AppLogger.info("MgBleManager", "服务发现成功，共 " + services.size + " 个服务")
                    // The full service list is posted before the MG lookup, so it is delivered
                    // even when the MG service is absent.
                    handler2.post(
                        PacketTask(
                            MG_SERVICE_DISCOVERY_CALLBACK_TYPE,
                            client,
                            services
                        )
                    )
                    val service = gatt.getService(MgBleManager.SERVICE_UUID)
                    if (service != null) {
                        // Either characteristic may be null here; the log below reports which ones
                        // were found.
                        client.writeCharacteristic = service.getCharacteristic(MgBleManager.WRITE_CHAR_UUID)
                        client.notifyCharacteristic = service.getCharacteristic(MgBleManager.NOTIFY_CHAR_UUID)
                        
                        client.notifyCharacteristic?.let {
                            // The result of this call is ignored, so notification setup continues
                            // even if it was refused.
                            gatt.setCharacteristicNotification(it, true)
                            val descriptor = it.getDescriptor(MgBleManager.CCCD_UUID)
                            if (descriptor != null) {
                                // On API 33 and later, the descriptor write goes through u_2.t
                                // with the enable value; older releases set the deprecated value
                                // field and then write.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    u_2.t(gatt, descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                } else {
                                    @Suppress("DEPRECATION") descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                    @Suppress("DEPRECATION") gatt.writeDescriptor(descriptor)
                                }
                                // This task is posted as soon as the write is issued, not when the
                                // peer confirms it, because onDescriptorWrite sends this type to
                                // super.
                                handler2.post(
                                    ScanStateTask(
                                        client,
                                        MG_NOTIFICATION_CONFIGURED_CALLBACK_TYPE
                                    )
                                )
                            }
                        }
                        
                        AppLogger.info(
                            "MgBleManager",
                            "MG 服务已就绪: Write=" + (client.writeCharacteristic != null) + ", Notify=" + (client.notifyCharacteristic != null)
                        )
                        // The PHY read and the ready task happen whenever the service exists, even
                        // if the write or notify characteristic is null.
                        gatt.readPhy()
                        handler2.post(ScanStateTask(client, MG_SERVICE_READY_CALLBACK_TYPE))
                    } else {
                        AppLogger.warn("MgBleManager", "未找到 MG 服务 (0x4D47)")
                        handler2.post(ScanStateTask(client, MG_SERVICE_MISSING_CALLBACK_TYPE))
                    }
                } else {
                    // The failed discovery status is posted with mode 1, which separates it from
                    // the MTU posting that uses mode 0.
                    handler2.post(ServiceFailureTask(client, status, 1))
                }
            }
        }
    }

    /**
     * This overload receives the notification bytes as a parameter. Because both overloads are
     * overridden, each notification is handled by exactly one of them.
     */
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        when (type) {
            TYPE_MACHINE_CODE -> {
                val machineCodeClient = client as MachineCodeBleClient
                // Only notifications from the configured notify characteristic are forwarded;
                // those from any other characteristic are dropped.
                if (characteristic.uuid == machineCodeClient.parameters.notifyUuid) {
                    // copyOf gives the posted action its own array, so changes to the passed array
                    // after this callback returns cannot reach the data processed later on the
                    // main thread. The last argument is 0 here and 1 in the older overload.
                    machineCodeClient.postToMain(
                        DataForwardAction(
                            machineCodeClient,
                            value.copyOf(),
                            0
                        )
                    )
                }
            }
            TYPE_BLE_MANAGER -> {
                val activeBleManager = client as BleManager
                // New bytes are appended to the manager's buffer and processed right away, in this
                // callback rather than through the handler. This means partial frames can
                // accumulate across notifications before processBuffer consumes them.
                activeBleManager.receiveBuffer = ByteArrayUtils.concat(activeBleManager.receiveBuffer, value)
                activeBleManager.processBuffer()
            }
            else -> MgBleManager.onDataReceived(client as MgBleManager, value)
        }
    }

    /**
     * Older platform releases call this overload, which reads the bytes from characteristic.value
     * at callback time instead of receiving them as a parameter.
     */
    @Deprecated("")
    @Suppress("DEPRECATION")
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        when (type) {
            TYPE_MACHINE_CODE -> {
                if (characteristic.uuid == (client as MachineCodeBleClient).parameters.notifyUuid) {
                    // A null value is skipped, so no empty action is posted.
                    characteristic.value?.let { value ->
                        client.postToMain(
                            DataForwardAction(
                                client,
                                value.copyOf(),
                                1
                            )
                        )
                    }
                }
            }
            TYPE_BLE_MANAGER -> {
                val bleManager = client as BleManager
                val data = characteristic.value
                bleManager.receiveBuffer = ByteArrayUtils.concat(bleManager.receiveBuffer, data)
                bleManager.processBuffer()
            }
            else -> MgBleManager.onDataReceived(client as MgBleManager, characteristic.value)
        }
    }

    /**
     * Reports the outcome of each write. The machine-code and BleManager paths post only failures;
     * successes are at most logged.
     */
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        when (type) {
            TYPE_MACHINE_CODE -> {
                val machineCodeClient = client as MachineCodeBleClient
                // Logging and failure reporting both apply only to the configured write
                // characteristic; failures are posted with call-site code 2.
                if (characteristic.uuid == machineCodeClient.parameters.writeUuid) {
                    AppLogger.info("MachineCodeBleClient", "TX callback status=$status")
                }
                if (characteristic.uuid == machineCodeClient.parameters.writeUuid &&
                    status != BluetoothGatt.GATT_SUCCESS
                ) {
                    machineCodeClient.postToMain(
                        GattStatusAction(
                            machineCodeClient,
                            status,
                            2
                        )
                    )
                }
            }
            TYPE_BLE_MANAGER -> {
                AppLogger.debug("BleManager", "onCharacteristicWrite: status=$status")
                // Only failed writes reach the handler, posted with mode 2.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    val bleManager = client as BleManager
                    bleManager.handler.post(
                        ConnectionStateTask(
                            bleManager,
                            status,
                            2
                        )
                    )
                }
            }
            else -> super.onCharacteristicWrite(gatt, characteristic, status)
        }
    }

    /**
     * For the machine-code client, this callback ends the setup chain: a confirmed CCCD write is
     * the point at which notifications count as ready.
     */
    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        when (type) {
            TYPE_MACHINE_CODE -> {
                val machineCodeClient = client as MachineCodeBleClient
                // Both the descriptor UUID and its parent characteristic must match, so writes to
                // other descriptors or other characteristics' CCCDs are ignored.
                val isNotifyDescriptor = descriptor.uuid == MachineCodeBleClient.CLIENT_CONFIG_DESCRIPTOR_UUID &&
                    descriptor.characteristic.uuid == machineCodeClient.parameters.notifyUuid
                if (!isNotifyDescriptor) return
                AppLogger.info("MachineCodeBleClient", "GATT cccd_callback status=$status")
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // This is the only place notifyReady becomes true; code 11 is posted after the
                    // flag is set.
                    machineCodeClient.notifyReady = true
                    machineCodeClient.postToMain(
                        BleStatusAction(machineCodeClient, 11)
                    )
                } else {
                    machineCodeClient.postToMain(
                        GattStatusAction(
                            machineCodeClient,
                            status,
                            1
                        )
                    )
                }
            }
            TYPE_BLE_MANAGER -> {
                val characteristicUuid = descriptor.characteristic.uuid
                val bleManager = client as BleManager
                AppLogger.debug(
                    "BleManager",
                    "onDescriptorWrite: uuid=${descriptor.uuid}, char=$characteristicUuid, status=$status"
                )
                // Every descriptor write is passed on, successful or not, with its status, the
                // characteristic UUID and the gatt.
                bleManager.handler.post(f_2(status, bleManager, characteristicUuid, gatt))
            }
            else -> super.onDescriptorWrite(gatt, descriptor, status)
        }
    }

    /**
     * Converts the negotiated tx and rx PHYs to labels. The mask constants equal 1 and 2, the same
     * numbers the callback uses for 1M and 2M, so for example txPhy 2 becomes "2M" and any other
     * value becomes "Coded".
     */
    override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        when (type) {
            TYPE_BLE_MANAGER -> {
                val txPhyStr = when (txPhy) {
                    android.bluetooth.BluetoothDevice.PHY_LE_1M_MASK -> "1M"
                    android.bluetooth.BluetoothDevice.PHY_LE_2M_MASK -> "2M"
                    else -> "Coded"
                }
                val rxPhyStr = when (rxPhy) {
                    android.bluetooth.BluetoothDevice.PHY_LE_1M_MASK -> "1M"
                    android.bluetooth.BluetoothDevice.PHY_LE_2M_MASK -> "2M"
                    else -> "Coded"
                }
                AppLogger.debug("BleManager", "PHY 更新: tx=$txPhyStr, rx=$rxPhyStr, status=$status")
                val bleManager = client as BleManager
                // Updates are posted with mode 1; onPhyRead posts the same task with mode 0.
                bleManager.handler.post(PhyTask(bleManager, txPhyStr, rxPhyStr, 1))
            }
            // Unlike the earlier callbacks, which send every type other than 0 and 1 to
            // MgBleManager, this branch matches only 2; any other value goes to super.
            TYPE_MG_BLE_MANAGER -> {
                val txPhyStr2 = when (txPhy) {
                    android.bluetooth.BluetoothDevice.PHY_LE_1M_MASK -> "1M"
                    android.bluetooth.BluetoothDevice.PHY_LE_2M_MASK -> "2M"
                    else -> "Coded"
                }
                val rxPhyStr2 = when (rxPhy) {
                    android.bluetooth.BluetoothDevice.PHY_LE_1M_MASK -> "1M"
                    android.bluetooth.BluetoothDevice.PHY_LE_2M_MASK -> "2M"
                    else -> "Coded"
                }
                AppLogger.debug("MgBleManager", "PHY 更新: tx=$txPhyStr2, rx=$rxPhyStr2, status=$status")
                val manager = client as MgBleManager
                // MG_PHY_TASK_UPDATE is 0 and onPhyRead passes 1, the reverse of the PhyTask modes
                // used for BleManager.
                manager.handler.post(PhyLogTask(manager, txPhyStr2, rxPhyStr2, MG_PHY_TASK_UPDATE))
            }
            else -> super.onPhyUpdate(gatt, txPhy, rxPhy, status)
        }
    }

    /**
     * Answers the readPhy calls made after service discovery. The status is not checked, so a
     * failed read is still posted with whatever PHY values were delivered.
     */
    override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        when (type) {
            TYPE_BLE_MANAGER -> {
                val txPhyStr = when (txPhy) {
                    android.bluetooth.BluetoothDevice.PHY_LE_1M_MASK -> "1M"
                    android.bluetooth.BluetoothDevice.PHY_LE_2M_MASK -> "2M"
                    else -> "Coded"
                }
                val rxPhyStr = when (rxPhy) {
                    android.bluetooth.BluetoothDevice.PHY_LE_1M_MASK -> "1M"
                    android.bluetooth.BluetoothDevice.PHY_LE_2M_MASK -> "2M"
                    else -> "Coded"
                }
                val bleManager = client as BleManager
                bleManager.handler.post(PhyTask(bleManager, txPhyStr, rxPhyStr, 0))
            }
            TYPE_MG_BLE_MANAGER -> {
                val txPhyStr2 = when (txPhy) {
                    android.bluetooth.BluetoothDevice.PHY_LE_1M_MASK -> "1M"
                    android.bluetooth.BluetoothDevice.PHY_LE_2M_MASK -> "2M"
                    else -> "Coded"
                }
                val rxPhyStr2 = when (rxPhy) {
                    android.bluetooth.BluetoothDevice.PHY_LE_1M_MASK -> "1M"
                    android.bluetooth.BluetoothDevice.PHY_LE_2M_MASK -> "2M"
                    else -> "Coded"
                }
                val manager = client as MgBleManager
                manager.handler.post(PhyLogTask(manager, txPhyStr2, rxPhyStr2, 1))
            }
            else -> super.onPhyRead(gatt, txPhy, rxPhy, status)
        }
    }

    /**
     * The type values select the owner and must match the object passed as client; the MG values
     * are the codes handed to PacketTask and ScanStateTask.
     */
    companion object {
        private const val TYPE_MACHINE_CODE = 0
        private const val TYPE_BLE_MANAGER = 1
        private const val TYPE_MG_BLE_MANAGER = 2
        /**
         * Passed as the first PacketTask argument, unlike the ScanStateTask codes below, which go
         * second.
         */
        private const val MG_SERVICE_DISCOVERY_CALLBACK_TYPE = 4
        private const val MG_SERVICE_READY_CALLBACK_TYPE = 6
        private const val MG_NOTIFICATION_CONFIGURED_CALLBACK_TYPE = 3
        private const val MG_SERVICE_MISSING_CALLBACK_TYPE = 7
        private const val MG_PHY_TASK_UPDATE = 0
    }
}
