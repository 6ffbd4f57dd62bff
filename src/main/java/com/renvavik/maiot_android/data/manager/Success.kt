/*
 * Holds the counts and device-code sets reported after a config sync, sent as a ManagerEvent.
 */
package com.renvavik.maiot_android.data.manager

/**
 * 同步成功结果
 */
data class Success(
    val configUpdated: Boolean, // 配置是否有变化
    val machinesCount: Int, // 机器配置数量
    val cardsCount: Int, // 卡片配置数量
    val machineCodes: Set<DeviceId>, // 机器配置中绑定的设备列表
    val cardMachineCodes: Set<DeviceId>, // 卡片绑定的设备列表
    val syncedCards: Set<DeviceId> // 已同步的卡片
) : ManagerEvent() {
    /**
     * The no-argument form means no config change, zero counts and empty sets.
     */
    constructor() : this(
        false,
        0,
        0,
        emptySet(),
        emptySet(),
        emptySet()
    )
}
