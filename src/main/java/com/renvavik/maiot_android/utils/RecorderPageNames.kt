/*
 * Names the first commit's RecorderViewModel2 form of the RCSP recorder page uses for types
 * written once elsewhere: the connect mode is the Bluetooth operation a page asks for, and a local
 * file row is an OtgFileItem (its isDirectory is isFolder).
 */
package com.renvavik.maiot_android.utils

typealias ConnectMode = BluetoothOperation
typealias LocalFileEntry = OtgFileItem
