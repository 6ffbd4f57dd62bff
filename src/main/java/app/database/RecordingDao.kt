/*
 * Saves and loads recording rows through the given RoomDatabase. A save runs the recording insert
 * on a writable connection inside a transaction. A load hands the machine code to
 * RoomQueryFunction on a read-only connection, with no transaction.
 */
package app.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.dao.RoomQueryFunction
import app.entity.RecordingEntity

/**
 * The DAO for recordings.
 */
class RecordingDao(
    val database: RoomDatabase,
) {
    /**
     * typeId 2 selects the recording table and the RecordingEntity binding.
     */
    val insertAdapter: InsertionAdapter = InsertionAdapter(TYPE_ID_2)

    suspend fun saveRecording(recording: RecordingEntity): Unit {
        performSuspending(database, false, true) { connection ->
            insertAdapter.insert(connection, recording)
        }
    }

    suspend fun loadRecording(machineCode: String): Any? {
        // The result is whatever RoomQueryFunction returns, passed through untyped.
        return performSuspending(database, true, false, RoomQueryFunction(machineCode, 10))
    }

    companion object {
        const val TYPE_ID_2 = 2
    }
}
