/*
 * Keeps the device-card state for the UI in three StateFlows: the raw Card list, its DisplayCard
 * mapping and a loading flag. loadDeviceCards reads the cards for a phone on the IO dispatcher and
 * may throw the result away if the sync version or wb_2.b no longer matches what the caller
 * passed. Otherwise it publishes both lists together, and on failure it publishes empty lists
 * under the same checks. refreshDevices runs accountSync with forceRefresh first and then always
 * calls loadDeviceCards, so a failed sync still shows the local cards. database must be assigned
 * before any call.
 */
package com.renvavik.maiot_android.data.manager

import com.google.android.gms.internal.mlkit_common.wb_2
import com.renvavik.maiot_android.data.local.AppDatabase
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import app.model.Card
import app.model.DisplayCard

/**
 * 设备管理器
 * 负责：
 * - 加载设备卡片（DisplayCard）
 * - 带版本校验的设备卡片加载
 * - 设备卡片刷新
 */
object DeviceManager {

    // ==================== 数据库引用 ====================
    lateinit var database: AppDatabase

    // ==================== 内部状态 ====================

    internal val _machines = MutableStateFlow<List<Card>>(emptyList())
    /**
     * Raw cards from the last accepted load, written right before cards, so the two lists always
     * match in size and order.
     */
    val machines: StateFlow<List<Card>> = _machines.asStateFlow()
    /** The bound machines under the name the recorder page follows its card by. */
    val recorders: StateFlow<List<Card>> get() = machines

    internal val _cards = MutableStateFlow<List<DisplayCard>>(emptyList())
    val cards: StateFlow<List<DisplayCard>> = _cards.asStateFlow()

    /**
     * refreshDevices sets this to true, and loadDeviceCards's finally block resets it, so it drops
     * only after the final load, even when a version check returns early.
     */
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    // ==================== 设备卡片加载 ====================

    /**
     * 在 IO 线程清除指定手机号的本地设备卡片
     */
    suspend fun clearCards(phone: String) {
        // Only the local rows for this phone are deleted, and the StateFlows keep their lists
        // until the next load replaces them.
        withContext(Dispatchers.IO) {
            database.cardDao().deleteByPhone(phone)
        }
    }

    /**
     * 辅助函数：将 Card 转换为 DisplayCard
     */
    private fun toDisplayCard(card: Card): DisplayCard {
        // When findActivePermission returns null, daysRemaining and months fall back to 0, and
        // isExpiredVip and isPermanentMember fall back to false.
        return DisplayCard(
            cardId = card.cardId,
            displayTitle = card.title,
            displayImage = card.icon,
            originalCard = card,
            isVipMember = card.hasUsablePermission(),
            isExpiredVip = card.findActivePermission().let { it != null && it.isUsable() && it.isExpired },
            memberDaysRemaining = card.findActivePermission()?.daysRemaining ?: 0,
            memberMonths = card.findActivePermission()?.months ?: 0,
            isPermanentMember = card.findActivePermission()?.isPermanent ?: false
        )
    }

    /**
     * 加载设备卡片列表
     *
     * 传入 syncVersion 时，结果返回后核对同步版本号；
     * 同时传入 stVersion 时，还核对当前访问令牌，不一致则丢弃结果。
     */
    suspend fun loadDeviceCards(
        phone: String,
        syncVersion: String? = null,
        stVersion: String? = null
    ) {
        _loading.value = true
        try {
            // 在 IO 线程加载设备数据
            val cardsData = withContext(Dispatchers.IO) { loadCardsForPhone(phone) }

            // 版本校验：防止过期异步结果覆写新状态
            if (syncVersion != null) {
                // This is checked after the load ends. If the caller passed "3" but the stored
                // version now reads "4", the result is stale and is dropped with both lists
                // unchanged.
                val currentVersion = withContext(Dispatchers.IO) { loadSyncVersion() }
                if (currentVersion != syncVersion) return
                if (stVersion != null) {
                    // wb_2.b is filled from wb_2.a's jwt_access_token entry only while it is null,
                    // and any mismatch with stVersion drops the result.
                    if (wb_2.b == null) {
                        wb_2.b = wb_2.a?.getString("jwt_access_token", null)
                    }
                    if (wb_2.b != stVersion) return
                }
            }

            _machines.value = cardsData
            val displayCards = cardsData.map { toDisplayCard(it) }
            _cards.value = displayCards
            AppLogger.debug("DeviceManager", "加载了 ${cardsData.size} 个设备卡片")
            // 详细日志：每张卡片的会员状态
            for (dc in displayCards) {
                AppLogger.debug("DeviceManager", "DisplayCard: cardId=${dc.cardId}, isExpiredVip=${dc.isExpiredVip}, isVipMember=${dc.isVipMember}")
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is not logged as a failure and does not clear the
            // lists.
            throw e
        } catch (e: Exception) {
            AppLogger.errorWithCause("DeviceManager", "加载设备卡片失败: ${e.message}", null)
            // 版本仍然有效时才清空卡片
            if (syncVersion != null) {
                // These are the same guards as the success path, so a stale failure cannot wipe
                // cards that a newer load already published.
                val currentVersion = withContext(Dispatchers.IO) { loadSyncVersion() }
                if (currentVersion != syncVersion) return
                if (stVersion != null) {
                    if (wb_2.b == null) {
                        wb_2.b = wb_2.a?.getString("jwt_access_token", null)
                    }
                    if (wb_2.b != stVersion) return
                }
            }
            _machines.value = emptyList()
            _cards.value = emptyList()
        } finally {
            _loading.value = false
        }
    }

    /**
     * 刷新设备卡片列表 - 触发远程同步 + 加载卡片
     * 1. 同步远程数据到本地
     * 2. 加载设备卡片渲染
     */
    suspend fun refreshDevices(phone: String) {
        _loading.value = true
        try {
            // The sync result is only logged, and both outcomes fall through to the local load
            // below.
            when (val result = withContext(Dispatchers.IO) {
                accountSync(phone, forceRefresh = true)
            }) {
                is SyncSuccess -> AppLogger.debug("DeviceManager", "刷新同步成功: machines=${result.machineCount}, cards=${result.cardCount}")
                is ErrorResult -> AppLogger.warn("DeviceManager", "刷新同步失败: ${result.message}")
            }
        } catch (e: Exception) {
            AppLogger.errorWithCause("DeviceManager", "刷新异常: ${e.message}", null)
        }

        // 从本地加载卡片
        loadDeviceCards(phone)
    }

    /** Drops the device cards of the account that logged out, stored and held (logout and account deletion). */
    suspend fun unbindDevice(phone: String) = clearDeviceCardsCoroutine(phone)
}
