/*
 * Stand-in for the JieLi RCSP SDK's Bluetooth link: way 0 is BLE, the GATT service AE00 (the app
 * writes packets to AE01, the device notifies on AE02); way 1 is classic SPP, an RFCOMM socket to
 * the serial-port UUID whose input a reader thread hands on. Connection changes and scan results
 * go to the controller's event callbacks on the main thread.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

public class JL_BluetoothManager {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    public static final int CONNECTION_DISCONNECT = 0;
    public static final int CONNECTION_OK = 1;
    public static final int CONNECTION_FAILED = 2;
    public static final int CONNECTION_CONNECTING = 3;

    private final Context context;
    private final RCSPController controller;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothOperationImpl operation = new BluetoothOperationImpl();
    private volatile BluetoothDevice connectedDevice;
    private BluetoothGattCharacteristic writeChar;
    private ScanCallback scanCallback;
    private volatile BluetoothSocket socket;

    public JL_BluetoothManager(Context context, RCSPController controller) {
        this.context = context.getApplicationContext();
        this.controller = controller;
    }

    public BluetoothOperationImpl getBluetoothOperation() { return operation; }

    public BluetoothDevice getConnectedDevice() { return connectedDevice; }

    private BluetoothAdapter adapter() {
        BluetoothManager m = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return m == null ? null : m.getAdapter();
    }

    /** Connects to the device; way 0 = BLE, 1 = classic SPP. */
    public void connect(BluetoothDevice device, int way) {
        if (device == null || operation.connecting) return;
        operation.connecting = true;
        main.post(() -> controller.notifyConnection(device, CONNECTION_CONNECTING));
        if (way == 1) {
            new Thread(() -> serveSpp(device), "JL_SPP").start();
            return;
        }
        BluetoothGatt gatt = device.connectGatt(context, false, new GattCallback(device), BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) fail(device);
    }

    /** Opens the socket, then passes what the device sends to the command layer until the stream ends. */
    private void serveSpp(BluetoothDevice device) {
        BluetoothSocket s;
        InputStream in;
        try {
            s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            s.connect();
            in = s.getInputStream();
        } catch (IOException | SecurityException e) {
            fail(device);
            return;
        }
        socket = s;
        connectedDevice = device;
        operation.connecting = false;
        main.post(() -> controller.onLinkUp(device));
        byte[] buf = new byte[2048];
        try {
            int n;
            while ((n = in.read(buf)) > 0) controller.getRcspOp().onReceive(device, Arrays.copyOf(buf, n));
        } catch (IOException ignored) {
            // the stream ended with the link
        }
        if (socket == s) {
            socket = null;
            closed(device);
        }
    }

    public void disconnect(BluetoothDevice device) {
        BluetoothSocket s = socket;
        if (s != null && device != null && device.equals(connectedDevice)) {
            socket = null;
            try { s.close(); } catch (IOException ignored) { }
            closed(device);
            return;
        }
        BluetoothGatt gatt = operation.gatt;
        if (gatt == null || device == null || !device.equals(connectedDevice)) return;
        gatt.disconnect();
        gatt.close();
        closed(device);
    }

    /** Starts a BLE scan of timeout ms; returns 0 when it started. */
    public int scan(int type, int timeout) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled()) return 4097;
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) return 4097;
        stopScan();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                byte[] raw = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                controller.notifyDiscovery(result.getDevice(), new BleScanMessage(raw, edrAddress(raw)));
            }
        };
        scanner.startScan(scanCallback);
        controller.notifyDiscoveryStatus(true, true);
        main.postDelayed(this::stopScan, timeout);
        return 0;
    }

    public void stopScan() {
        if (scanCallback == null) return;
        BluetoothAdapter adapter = adapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) adapter.getBluetoothLeScanner().stopScan(scanCallback);
        scanCallback = null;
        controller.notifyDiscoveryStatus(true, false);
    }

    /** The classic address in the JieLi manufacturer field (FF D6 05 ...), bytes 7..12. */
    private static String edrAddress(byte[] raw) {
        if (raw == null) return null;
        int i = 0;
        while (i + 1 < raw.length) {
            int len = raw[i] & 0xFF;
            if (len == 0 || i + len >= raw.length) break;
            if ((raw[i + 1] & 0xFF) == 0xFF && len >= 14 && (raw[i + 2] & 0xFF) == 0xD6 && raw[i + 3] == 0x05) {
                StringBuilder sb = new StringBuilder();
                for (int k = i + 9; k < i + 15; k++) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", raw[k]));
                return sb.toString();
            }
            i += len + 1;
        }
        return null;
    }

    /** Writes one packet to the connected device. */
    public synchronized boolean write(BluetoothDevice device, byte[] data) {
        BluetoothSocket s = socket;
        if (s != null) {
            if (!device.equals(connectedDevice)) return false;
            try {
                s.getOutputStream().write(data);
                s.getOutputStream().flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        BluetoothGatt gatt = operation.gatt;
        if (gatt == null || writeChar == null || device == null || !device.equals(connectedDevice)) return false;
        writeChar.setValue(data);
        return gatt.writeCharacteristic(writeChar);
    }

    private void fail(BluetoothDevice device) {
        operation.connecting = false;
        main.post(() -> controller.notifyConnection(device, CONNECTION_FAILED));
    }

    private void closed(BluetoothDevice device) {
        operation.gatt = null;
        writeChar = null;
        connectedDevice = null;
        main.post(() -> controller.notifyConnection(device, CONNECTION_DISCONNECT));
    }

    private final class GattCallback extends BluetoothGattCallback {
        private final BluetoothDevice device;

        GattCallback(BluetoothDevice device) { this.device = device; }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                operation.gatt = gatt;
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (operation.connecting) fail(device);
                else if (device.equals(connectedDevice)) closed(device);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
            writeChar = service == null ? null : service.getCharacteristic(WRITE_UUID);
            if (notify == null || writeChar == null) {
                gatt.close();
                operation.gatt = null;
                fail(device);
                return;
            }
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor cccd = notify.getDescriptor(CCCD);
            if (cccd != null) {
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(cccd);
            }
            connectedDevice = device;
            operation.connecting = false;
            controller.onLinkUp(device);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
            if (NOTIFY_UUID.equals(c.getUuid())) controller.getRcspOp().onReceive(device, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(gatt, c, c.getValue());
        }
    }
}
