/*
 * Saves, loads and deletes user data rows keyed by a data key. Writes and deletes run on a
 * writable connection inside a transaction, while a load runs read-only. The insert goes through
 * the shared adapter, and loads and deletes go through RoomQueryFunction.
 * Config entries and user profiles are kept in the same table: a config entry is the row under its
 * key, the signed-in user's profile is JSON in the row under "user_info"; their updates and the
 * profile delete run their own SQL.
 */
package app.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.dao.RoomQueryFunction
import app.entity.KeyValueEntity
import com.renvavik.maiot_android.data.manager.UserConfigEntry
import com.renvavik.maiot_android.data.manager.UserInfoEntry
import org.json.JSONObject

/**
 * The DAO for user data.
 */
class UserDataDao(
    val database: RoomDatabase,
) {
    /**
     * typeId 4 selects the user_data table and the KeyValueEntity binding.
     */
    val insertAdapter: InsertionAdapter = InsertionAdapter(TYPE_ID_4)

    suspend fun saveUserData(keyValue: KeyValueEntity): Unit {
        performSuspending(database, false, true) { connection ->
            insertAdapter.insert(connection, keyValue)
        }
    }

    suspend fun loadUserData(dataKey: String): KeyValueEntity? {
        return performSuspending(database, true, false, RoomQueryFunction(dataKey, 13)) as KeyValueEntity?
    }

    suspend fun deleteUserData(dataKey: String): Unit {
        // The delete is built the same way as a load but runs writable and inside a transaction,
        // and its result is discarded.
        performSuspending(database, false, true, RoomQueryFunction(dataKey, 14))
    }

    /**
     * A config entry is the user_data row under its key, its value the row's content; null when
     * no row has that key.
     */
    suspend fun getUserConfig(key: String): UserConfigEntry? {
        val row = loadUserData(key) ?: return null
        return UserConfigEntry(row.dataKey, row.dataContent)
    }

    suspend fun insertUserConfig(config: UserConfigEntry): Unit {
        saveUserData(KeyValueEntity(config.key, config.value))
    }

    /**
     * Sets the value of the config row under key and stamps its update time. A key with no row
     * changes nothing, so callers check with getUserConfig first and insert otherwise.
     */
    suspend fun updateUserConfigValue(key: String, value: String): Unit {
        updateDataContent(key, value)
    }

    suspend fun deleteUserConfig(key: String): Unit {
        deleteUserData(key)
    }

    /**
     * The saved profile when it belongs to this phone number, else null.
     */
    suspend fun getUserInfo(phone: String): UserInfoEntry? {
        val row = loadUserData(USER_INFO_KEY_PREFIX) ?: return null
        return userInfoFromJson(JSONObject(row.dataContent)).takeIf { it.phone == phone }
    }

    suspend fun insertUserInfo(userInfo: UserInfoEntry): Unit {
        saveUserData(KeyValueEntity(USER_INFO_KEY_PREFIX, userInfoToJson(userInfo).toString()))
    }

    /**
     * Replaces the saved profile; with none saved it changes nothing.
     */
    suspend fun updateUserInfo(userInfo: UserInfoEntry): Unit {
        updateDataContent(USER_INFO_KEY_PREFIX, userInfoToJson(userInfo).toString())
    }

    /**
     * Deletes the saved profile; config rows stay.
     */
    suspend fun deleteAllUserInfo(): Unit {
        performSuspending(database, false, true) { connection ->
            val _stmt = connection.prepare("DELETE FROM user_data WHERE substr(dataKey, 1, ?) = ?")
            try {
                _stmt.bindLong(1, USER_INFO_KEY_PREFIX.length.toLong())
                _stmt.bindText(2, USER_INFO_KEY_PREFIX)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /** Deletes every user_data row: config entries, profiles and the login status alike. */
    suspend fun clearUserData(): Unit {
        performSuspending(database, false, true) { connection ->
            val _stmt = connection.prepare("DELETE FROM user_data")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    // Sets dataContent and updateTime of the row under dataKey; version stays as stored.
    private suspend fun updateDataContent(dataKey: String, dataContent: String) {
        performSuspending(database, false, true) { connection ->
            val _stmt = connection.prepare("UPDATE user_data SET dataContent = ?, updateTime = ? WHERE dataKey = ?")
            try {
                _stmt.bindText(1, dataContent)
                _stmt.bindLong(2, System.currentTimeMillis())
                _stmt.bindText(3, dataKey)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    private fun userInfoToJson(userInfo: UserInfoEntry): JSONObject {
        val json = JSONObject()
        json.put("phoneNumber", userInfo.phone)
        json.put("customerId", userInfo.userid)
        json.put("nickname", userInfo.nickname ?: JSONObject.NULL)
        json.put("registerPlatform", userInfo.platform ?: JSONObject.NULL)
        json.put("loginTime", userInfo.createTime)
        return json
    }

    private fun userInfoFromJson(json: JSONObject): UserInfoEntry = UserInfoEntry(
        phone = json.optString("phoneNumber", ""),
        userid = json.optLong("customerId", 0),
        nickname = if (json.isNull("nickname")) null else json.getString("nickname"),
        platform = if (json.isNull("registerPlatform")) null else json.getString("registerPlatform"),
        createTime = json.optLong("loginTime", 0),
    )

    companion object {
        const val TYPE_ID_4 = 4

        /**
         * The signed-in user's profile is the user_data row under this key, in the JSON form
         * UserInfoLoader reads (phoneNumber, customerId, nickname, registerPlatform, loginTime).
         */
        const val USER_INFO_KEY_PREFIX = "user_info"
    }
}
