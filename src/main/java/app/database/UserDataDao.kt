/*
 * Saves, loads and deletes user data rows keyed by a data key. Writes and deletes run on a
 * writable connection inside a transaction, while a load runs read-only. The insert goes through
 * the shared adapter, and loads and deletes go through RoomQueryFunction.
 */
package app.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.dao.RoomQueryFunction
import app.entity.KeyValueEntity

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

    suspend fun loadUserData(dataKey: String): Any? {
        return performSuspending(database, true, false, RoomQueryFunction(dataKey, 13))
    }

    suspend fun deleteUserData(dataKey: String): Unit {
        // The delete is built the same way as a load but runs writable and inside a transaction,
        // and its result is discarded.
        performSuspending(database, false, true, RoomQueryFunction(dataKey, 14))
    }

    companion object {
        const val TYPE_ID_4 = 4
    }
}
