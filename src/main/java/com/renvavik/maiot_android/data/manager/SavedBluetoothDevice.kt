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
    val machineCodes: MutableList<String>  // 该设备关联的机器码列表
) {
    companion object {
        /** Reads one entry as SavedDeviceManager.saveDevices writes it. */
        fun fromJson(obj: org.json.JSONObject): SavedBluetoothDevice {
            val codes = obj.optJSONArray("machineCodes")
            return SavedBluetoothDevice(
                obj.getString("address"),
                obj.optString("name"),
                MutableList(codes?.length() ?: 0) { codes!!.getString(it) },
            )
        }
    }
}
