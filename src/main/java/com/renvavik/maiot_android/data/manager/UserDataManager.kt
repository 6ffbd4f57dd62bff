/*
 * Persists the login session in the Room database held in `database`. The login status and token,
 * the remember-me flag and the last login phone are stored as key/value config entries, and user
 * profiles are stored as rows keyed by phone. `login` and `logout` are the public entry points.
 * Each runs the private savers one after another, and each saver uses its own IO-dispatcher
 * transaction. Both then update the token held in `wb_2` and reset `GuardrailCoordinator`.
 * `database` must be assigned before anything here is called.
 */
package com.renvavik.maiot_android.data.manager

import androidx.room.withTransaction
import com.google.android.gms.internal.mlkit_common.wb_2
import com.renvavik.maiot_android.data.local.AppDatabase
import com.renvavik.maiot_android.security.guardrail.GuardrailCoordinator
import com.renvavik.maiot_android.utils.AppLogger
import app.database.UserDataDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 用户数据管理器
 * 管理用户信息、登录状态等用户相关数据
 */
object UserDataManager {

    /**
     * lateinit: the first DAO access throws UninitializedPropertyAccessException if nothing has
     * assigned it, and every method reaches the DAO through getUserDao.
     */
    lateinit var database: AppDatabase

    @JvmStatic
    fun getUserDao(): UserDataDao = database.getRecordDao()

    /** The same DAO, under the name the key/value session files use. */
    @get:JvmName("userDao")
    val userDao: UserDataDao get() = getUserDao()

    /** The manager itself, for callers that reach it as UserDataManager.instance. */
    @JvmStatic
    val instance: UserDataManager get() = this

    //用户信息保存在用户数据数据库中
    private suspend fun SaveLoginStatus(isLogin:Boolean, token: String?) = withContext(Dispatchers.IO){
        // The existence check and the writes run in one transaction, so the access flag and the
        // token are committed together or not at all.
        database.withTransaction {
            // 检查是否已存在配置
            val existingConfig = getUserDao().getUserConfig("maiot_access")
            // Only the "maiot_access" row is checked; in this file "maiot_token" is always
            // inserted alongside it, so the update path expects both rows to exist.
            if (existingConfig != null) {
                // 如果已存在，更新配置
                if (isLogin && token != null) {
                    getUserDao().updateUserConfigValue("maiot_access", "true")
                    getUserDao().updateUserConfigValue("maiot_token", token)
                }else{
                    // 清除登录信息
                    getUserDao().updateUserConfigValue("maiot_access", "false")
                    // The token row is blanked to an empty string rather than deleted, so later
                    // calls keep taking the update path.
                    getUserDao().updateUserConfigValue("maiot_token", "")
                }
            } else {
                // 如果不存在，创建新配置
                if (isLogin && token != null) {
                    // 插入新的配置项
                    getUserDao().insertUserConfig(UserConfigEntry("maiot_access", "true"))
                    // 插入新的配置项
                    getUserDao().insertUserConfig(UserConfigEntry("maiot_token", token))
                }else{
                    // 插入新的配置项
                    getUserDao().insertUserConfig(UserConfigEntry("maiot_access", "false"))
                    getUserDao().insertUserConfig(UserConfigEntry("maiot_token", ""))
                }
            }
        }
    }

    /**
     * Upsert keyed by phone: an existing row is replaced with all five fields, so createTime is
     * overwritten with the time of the latest login.
     */
    private suspend fun UserInfoSaver(userInfo: UserInfo) = withContext(Dispatchers.IO){
        database.withTransaction {
            // 检查是否已存在
            val existing = getUserDao().getUserInfo(userInfo.phoneNumber)
            if (existing != null) {
                // 更新现有记录
                getUserDao().updateUserInfo(UserInfoEntry(
                    phone = userInfo.phoneNumber,
                    userid = userInfo.customerId,
                    nickname = userInfo.nickname,
                    platform = userInfo.registerPlatform,
                    createTime = userInfo.loginTime
                ))
            } else {
                // 插入新记录
                getUserDao().insertUserInfo(UserInfoEntry(
                    phone = userInfo.phoneNumber,
                    userid = userInfo.customerId,
                    nickname = userInfo.nickname,
                    platform = userInfo.registerPlatform,
                    createTime = userInfo.loginTime
                ))
            }
        }

    }

    /**
     * The flag is stored as the text "true" or "false", and logout reads it back by comparing with
     * exactly "true".
     */
    private suspend fun RememberLoginSaver(remember: Boolean)= withContext(Dispatchers.IO){
        database.withTransaction {
            // 检查是否已存在配置
            val existingConfig = getUserDao().getUserConfig("remember_login")
            if (existingConfig != null) {
                // 如果已存在，更新配置
                if (remember) {
                    getUserDao().updateUserConfigValue("remember_login", "true")
                }else{
                    getUserDao().updateUserConfigValue("remember_login", "false")
                }
            } else {
                // 如果不存在，创建新配置
                if (remember) {
                    // 插入新的配置项
                    getUserDao().insertUserConfig(UserConfigEntry("remember_login", "true"))
                }else{
                    // 插入新的配置项
                    getUserDao().insertUserConfig(UserConfigEntry("remember_login", "false"))
                }
            }
        }
    }

    // 保存最后登录手机号
    private suspend fun SaveLastLoginPhone(phone: String) = withContext(Dispatchers.IO) {
        database.withTransaction {
            // 检查是否已存在
            val existing = getUserDao().getUserConfig("last_login_phone")
            if (existing != null) {
                // 更新现有记录
                getUserDao().updateUserConfigValue("last_login_phone", phone)
            } else {
                // 插入新记录
                getUserDao().insertUserConfig(
                    UserConfigEntry(
                        key = "last_login_phone",
                        value = phone
                    )
                )
            }
        }
        // The log line deliberately leaves out the phone number itself.
        AppLogger.info("UserDataManager", "最后登录手机号已保存")
    }

    // 用户登录
    suspend fun login(
        phone: String,
        userId: Long,
        nickname: String?,
        isRememberMe: Boolean,
        token: String?
    ) {
        // 更新登录状态
        SaveLoginStatus(true, token)

        // 保存用户信息
        val userInfo = UserInfo(
            phoneNumber = phone,
            customerId = userId,
            nickname = nickname,
            registerPlatform = "app-android",
            loginTime = System.currentTimeMillis()
        )

        // Each saver commits its own transaction, so an exception from a later step leaves the
        // earlier writes in place and propagates out of login.
        UserInfoSaver(userInfo)

        // 保存记住登录状态
        RememberLoginSaver(isRememberMe)

        // 保存最后登录手机号
        if (isRememberMe) {
            // With remember-me off, nothing is written here, and any previously saved phone stays
            // until logout removes it.
            SaveLastLoginPhone(phone)
        }

        // 保存访问令牌，令牌变化时重置防护状态
        token?.let {
            // Reset runs only when the new token differs from the one already held, including when
            // none is held, so logging in again with the same token keeps the guardrail state.
            if (wb_2.b != it) {
                GuardrailCoordinator.reset()
            }
            wb_2.b = it
            // If wb_2.a is null, this write is skipped, but wb_2.b has already been updated above.
            wb_2.a?.edit()?.putString("jwt_access_token", it)?.apply()
        }

        AppLogger.info("UserDataManager", "用户登录成功: $phone")
    }

    // 用户退出登录
    suspend fun logout() {
        GuardrailCoordinator.reset()

        // 清除登录状态
        SaveLoginStatus(false, "")

        // 清除用户信息
        withContext(Dispatchers.IO) {
            // Deletes every user info row, not just the current user's.
            getUserDao().deleteAllUserInfo()
        }

        GuardrailCoordinator.reset()
        wb_2.b = null
        // Clears both the held value and the persisted "jwt_access_token" entry.
        wb_2.a?.edit()?.remove("jwt_access_token")?.apply()

        // 读取记住登录状态
        val rememberLoginEnabled = withContext(Dispatchers.IO) {
            // A missing config row yields null, which is not equal to "true", so an absent flag
            // counts as off and the phone is cleared.
            getUserDao().getUserConfig("remember_login")?.value == "true"
        }

        // 未开启记住登录时清除最后登录手机号
        if (!rememberLoginEnabled) {
            LastLoginPhoneClearer()
        }
        // The stored login goes too, so the next start does not sign this account in again.
        ClearLoginStateLambda()()

        AppLogger.info("UserDataManager", "用户已退出登录")
    }

    // 内部方法：清除最后登录手机号
    private suspend fun LastLoginPhoneClearer() = withContext(Dispatchers.IO) {
        // Runs outside a transaction and removes the row entirely, so the next SaveLastLoginPhone
        // takes its insert path.
        getUserDao().deleteUserConfig("last_login_phone")
    }

    /** The signed-in account: the phone the stored access token was issued for, or null. */
    fun getUserInfo(): String? = JWTManager.getJWTSub()
}
