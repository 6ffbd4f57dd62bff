package com.renvavik.maiot_android.data.manager

/**
 * 已保存的蓝牙设备数据类
 *
 * @property address 设备蓝牙地址
 * @property name 设备名称
 * @property machineCodes 该设备关联的机器码列表
 */
data class SavedBluetoothDevice(
    val address: String,
    val name: String,
    val machineCodes: List<String>  // 该设备关联的机器码列表
)
