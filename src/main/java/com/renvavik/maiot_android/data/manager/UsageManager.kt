/*
 * Tracks per-machine daily feature-usage counts, queues them in memory and reports them to a
 * server. recordFeatureUsage normalizes a feature name for addUsage, which adds the count to the
 * pending map on a background scope under a single-permit semaphore and then calls uploadUsage
 * while still holding it. uploadUsage sends a machine's whole pending map, folds it into the day
 * cache on success, and merges it back into pending on failure or exception. getTodayUsage answers
 * from cache plus pending, and goes to the server only when no same-day cache exists.
 */
package com.renvavik.maiot_android.data.manager

import android.content.SharedPreferences
import androidx.core.content.edit
import com.renvavik.maiot_android.data.remote.recordUsageRequest
import com.renvavik.maiot_android.data.remote.UsageRequest
import com.renvavik.maiot_android.utils.AppLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 功能使用量管理
 *
 * 缓存策略：
 * 1. getTodayUsage 优先读取本地缓存，仅当缓存无效时才请求服务器
 * 2. uploadUsage 上报成功后，所有功能日期统一更新，将数量累加到缓存
 */
object UsageManager {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later addUsage calls
     * still run.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A single permit makes each addUsage's pending update and upload run one at a time, across
     * all machines.
     */
    private val lock = Semaphore(1)
    /** The lock RecordUsageAction takes around its pending update and upload. */
    internal val mutex = kotlinx.coroutines.sync.Mutex()

    /**
     * In-memory copy of the day cache keyed by machine code; entries from an earlier day are
     * skipped by getCachedUsage, not removed.
     */
    private val cache = mutableMapOf<String, DailyUsage>()

    /**
     * Unsent counts as machine code → feature type → count; a machine's entry is removed when its
     * upload starts and merged back if the upload fails.
     */
    internal val pending = mutableMapOf<String, MutableMap<String, Int>>()
    /** Counts added but not yet uploaded, per machine code and type. */
    val pendingUsage: Map<String, Map<String, Int>> get() = pending
    /**
     * When null, the cache lives only in memory and getCachedUsage returns null on a memory miss.
     */
    var prefs: SharedPreferences? = null

    /**
     * 记录功能使用量
     */
    fun recordFeatureUsage(machineCode: String, feature: String) {
        // Names are matched case-insensitively, with "polish" folded into "ai_polish"; any other
        // name returns without recording anything.
        val type = when (feature.lowercase()) {
            "ai_polish", "polish" -> "ai_polish"
            "summary" -> "summary"
            "translate" -> "translate"
            "mindmap" -> "mindmap"
            else -> return
        }
        addUsage(1, machineCode, type)
    }

    /**
     * 累加使用量
     */
    fun addUsage(count: Int, machineCode: String, type: String) {
        // Blank machine codes and zero or negative counts are dropped before any coroutine is
        // launched.
        if (machineCode.isBlank() || count <= 0) return

        scope.launch {
            // 先累加到待上报队列，再尝试上报
            lock.withPermit {
                val pendingMap = pending.getOrPut(machineCode) { mutableMapOf() }
                pendingMap[type] = (pendingMap[type] ?: 0) + count
                // Uploading inside the permit stops a concurrent call from adding to this pending
                // map while it is snapshotted and cleared.
                uploadUsage(machineCode)
            }
        }
    }

    /**
     * 获取今日总用量（客户端 + 服务器）
     */
    suspend fun getTodayUsage(machineCode: String, type: String): Int {
        return lock.withPermit {
        // Example: a cache with translate=3 and pending translate=2 returns 5 without a network
        // call.
        val cachedUsage = getCachedUsage(machineCode)
        val cachedValue = cachedUsage?.usage?.get(type) ?: 0
        // Read under the semaphore, so this is pending as of this moment.
        val pendingValue = pending[machineCode]?.get(type) ?: 0

        if (cachedUsage != null) {
            val total = cachedValue + pendingValue
            AppLogger.debug("UsageManager",
                "今日用量(缓存): type=$type, cached=$cachedValue, pending=$pendingValue, total=$total")
            return total
        }

        // Takes today's map of the pair (the "today" object); a failed fetch gives an empty map.
        val serverUsage = fetchServerUsage(machineCode)?.first ?: emptyMap()
        // Only non-empty results are cached, so an empty or failed fetch means another server
        // request on the next call.
        if (serverUsage.isNotEmpty()) {
            saveUsageCache(machineCode, DailyUsage(today(), serverUsage))
        }
        val serverValue = serverUsage[type] ?: 0
        val total = serverValue + pendingValue
        AppLogger.debug("UsageManager",
            "今日用量(服务器): type=$type, server=$serverValue, pending=$pendingValue, total=$total")
        return total
        }
    }

    /**
     * 获取本地缓存的用量
     */
    fun getCachedUsage(machineCode: String): DailyUsage? {
        val mem = cache[machineCode]
        // A memory entry counts only if stamped with today's date; otherwise lookup falls through
        // to prefs.
        if (mem != null && mem.date == today()) return mem

        val prefs = this.prefs ?: return null
        val cached = prefs.getString("usage_cache_$machineCode", null) ?: return null

        return try {
            val json = JSONObject(cached)
            val date = json.getString("date")
            // A stale entry returns null without being deleted; the next save for this machine
            // overwrites it.
            if (date != today()) {
                AppLogger.debug("UsageManager", "本地缓存已过期: cached=$date, today=${today()}")
                return null
            }

            val usageJson = json.getJSONObject("usage")
            val usage = mutableMapOf<String, Int>()
            usageJson.keys().forEach { key ->
                usage[key] = usageJson.getInt(key)
            }

            val dailyUsage = DailyUsage(date, usage)
            // A valid stored entry is promoted to memory so later calls skip JSON parsing.
            cache[machineCode] = dailyUsage
            AppLogger.debug("UsageManager", "从本地缓存加载: machine=$machineCode, usage=$usage")
            dailyUsage
        } catch (e: Exception) {
            AppLogger.errorWithCause("UsageManager", "解析本地缓存失败: ${e.message}", null)
            null
        }
    }

    /**
     * 保存缓存到 SharedPreferences
     */
    private fun saveUsageCache(machineCode: String, usage: DailyUsage) {
        val date = usage.date
        val counts = usage.usage
        cache[machineCode] = usage

        val prefs = this.prefs
        if (prefs != null) {
            val json = JSONObject().apply {
                put("date", date)
                put("usage", JSONObject(counts.toMap()))
            }
            prefs.edit {
                putString("usage_cache_$machineCode", json.toString())
            }
        }
        AppLogger.debug("UsageManager", "保存本地缓存: machine=$machineCode, date=$date, usage=$counts")
    }

    /**
     * 直接从服务器获取用量数据
     */
    private suspend fun fetchServerUsage(machineCode: String): Pair<Map<String, Int>, Map<String, Int>>? {
        return try {
            val resp = withContext(Dispatchers.IO) {
                UsageRequest(machineCode)()
            }
            if (resp.success) {
                // A successful response with no data is handled like a failure.
                val data = resp.data ?: return null
                val todayUsage = mutableMapOf<String, Int>()
                val totalUsage = mutableMapOf<String, Int>()

                data.optJSONObject("today")?.let { todayObj ->
                    for (key in todayObj.keys()) {
                        // Values that are not integers become 0 through optInt.
                        todayUsage[key] = todayObj.optInt(key, 0)
                    }
                }

                data.optJSONObject("total")?.let { totalObj ->
                    for (key in totalObj.keys()) {
                        totalUsage[key] = totalObj.optInt(key, 0)
                    }
                }

                AppLogger.debug("UsageManager", "获取用量成功: today=$todayUsage, total=$totalUsage")
                Pair(todayUsage, totalUsage)
            } else {
                AppLogger.errorWithCause("UsageManager", "获取用量失败: ${resp.message}", null)
                null
            }
        } catch (e: Exception) {
            AppLogger.errorWithCause("UsageManager", "获取用量异常: ${e.message}", null)
            null
        }
    }

    /** Uploads every machine's pending counts, one machine at a time under the permit. */
    suspend fun flushPendingUsage() = lock.withPermit {
        pending.keys.toList().forEach { uploadUsage(it) }
    }

    /**
     * 上报用量到服务器
     */
    internal suspend fun uploadUsage(machineCode: String) {
        val pendingUsage = pending[machineCode]
        if (pendingUsage.isNullOrEmpty()) {
            AppLogger.debug("UsageManager", "无待上报用量: $machineCode")
            return
        }

        val user = withContext(Dispatchers.IO) {
            GetUserInfoLambda()
        }
        // Without a user, pending is kept, so the next addUsage retries with the accumulated
        // totals.
        if (user.isNullOrBlank()) {
            AppLogger.warn("UsageManager", "用户未登录，跳过用量上报")
            return
        }

        // The snapshot is taken before removal, so the request sends a fixed set of counts.
        val usage = pendingUsage.toMap()
        pending.remove(machineCode)
        AppLogger.info("UsageManager", "上报用量: machine=$machineCode, usage=$usage")

        try {
            val resp = withContext(Dispatchers.IO) {
                recordUsageRequest(machineCode, usage, user, null)
            }
            if (resp.success) {
                AppLogger.info("UsageManager", "用量上报成功: $machineCode")
                // Example: cached summary=4 plus uploaded summary=1 and mindmap=2 gives cache
                // summary=5, mindmap=2.
                val cachedUsage = getCachedUsage(machineCode)
                val newCache = cachedUsage?.usage?.toMutableMap() ?: mutableMapOf()
                usage.forEach { (k, v) ->
                    newCache[k] = (newCache[k] ?: 0) + v
                }
                // Stamped today and saved only over a same-day cache; without one, the next
                // getTodayUsage asks the server.
                if (cachedUsage != null) saveUsageCache(machineCode, DailyUsage(today(), newCache))
                AppLogger.debug("UsageManager", "上报成功，更新本地缓存: machine=$machineCode, newCache=$newCache")
            } else {
                AppLogger.errorWithCause("UsageManager", "用量上报失败: ${resp.message}", null)
                // Counts are added to anything already in pending rather than replacing it.
                val pendingMap = pending.getOrPut(machineCode) { mutableMapOf() }
                usage.forEach { (k, v) ->
                    pendingMap[k] = (pendingMap[k] ?: 0) + v
                }
                AppLogger.debug("UsageManager", "上报失败，恢复 pending: machine=$machineCode, pending=$pendingMap")
            }
        } catch (e: Exception) {
            AppLogger.errorWithCause("UsageManager", "用量上报异常: ${e.message}", null)
            val pendingMap = pending.getOrPut(machineCode) { mutableMapOf() }
            usage.forEach { (k, v) ->
                pendingMap[k] = (pendingMap[k] ?: 0) + v
            }
            AppLogger.debug("UsageManager", "上报异常，恢复 pending: machine=$machineCode, pending=$pendingMap")
        }
    }

    /**
     * 获取本地日期
     */
    private fun today(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
}
