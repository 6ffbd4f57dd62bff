// The MG BLE manager's posted log/event task (kind 0: "connecting" log line) under the name
// DeviceActionLambda uses.
package blemanager

typealias MgBleManagerTask = app.ble.ConnectingLogTask
