/*
 * Builds one DAO of AppDatabase_Impl, chosen by index, for the lazy fields that hold them: 0 is
 * UserDataDao, 1 CardDao, 2 ConnectionHolderOne (machines), 3 RecordingDao and 4 ServerDataDao,
 * the order of those fields. Each DAO gets the database itself, so every call opens its own
 * connection through Room.
 */
package database.open

import androidx.room.RoomDatabase
import app.database.CardDao
import app.database.ConnectionHolderOne
import app.database.RecordingDao
import app.database.ServerDataDao
import app.database.UserDataDao

class DaoFactory<T>(
    @JvmField val database: RoomDatabase,
    @JvmField val index: Int,
) : () -> T {

    /**
     * The caller's field type decides T, so index and field must agree, or the value read from
     * the lazy field fails its cast. An index outside 0..4 throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (index) {
        0 -> UserDataDao(database)
        1 -> CardDao(database)
        2 -> ConnectionHolderOne(database)
        3 -> RecordingDao(database)
        4 -> ServerDataDao(database)
        else -> throw IllegalArgumentException("No DAO for index $index")
    } as T
}
