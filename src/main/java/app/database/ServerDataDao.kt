/*
 * Saves and loads server data rows. Each CacheEntry is written with the shared insert adapter
 * inside a write transaction. A load passes the data key to RoomQueryFunction on a read-only
 * connection.
 */
package app.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.dao.RoomQueryFunction
import app.entity.CacheEntry

/**
 * The DAO for server data.
 */
class ServerDataDao(
    val database: RoomDatabase,
) {
    /**
     * typeId 3 selects the server_data table and the CacheEntry binding.
     */
    val insertAdapter: InsertionAdapter = InsertionAdapter(TYPE_ID_3)

    suspend fun saveServerData(cacheEntry: CacheEntry): Unit {
        performSuspending(database, false, true) { connection ->
            insertAdapter.insert(connection, cacheEntry)
        }
    }

    suspend fun loadServerData(dataKey: String): CacheEntry? {
        // The result comes straight from RoomQueryFunction: the CacheEntry, or null.
        return performSuspending(database, true, false, RoomQueryFunction(dataKey, 12)) as CacheEntry?
    }

    companion object {
        const val TYPE_ID_3 = 3
    }
}
