/*
 * Success's name for a machine code in its device sets.
 */
package com.renvavik.maiot_android.data.manager

typealias DeviceId = String
