/*
 * Saves and loads recording rows through the given RoomDatabase. A save runs the recording insert
 * on a writable connection inside a transaction. A load hands the detail id to
 * RoomQueryFunction on a read-only connection, with no transaction.
 * Deletes go through RoomQueryFunction too, on a writable connection inside a transaction, and
 * observeById reruns its load whenever the recording table changes.
 */
package app.database

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import app.dao.RoomQueryFunction
import app.entity.RecordingEntity
import kotlinx.coroutines.flow.Flow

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

    suspend fun loadRecording(detailId: String): RecordingEntity? {
        // Case 10 selects by detail_id: the recording, or null when that id is absent.
        return performSuspending(database, true, false, RoomQueryFunction(detailId, 10)) as RecordingEntity?
    }

    /**
     * Every recording of this machine code, newest create_time first.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadAllRecordings(machineCode: String): List<RecordingEntity> {
        return performSuspending(database, true, false, RoomQueryFunction(machineCode, 11)) as List<RecordingEntity>
    }

    /**
     * The same lookup by detail_id as loadRecording.
     */
    suspend fun getById(detailId: String): RecordingEntity? {
        return performSuspending(database, true, false, RoomQueryFunction(detailId, 8)) as RecordingEntity?
    }

    /**
     * The recording stored with this audio_path, or null; if several share it, one of them.
     */
    suspend fun loadRecordingByPath(audioPath: String): RecordingEntity? {
        return performSuspending(database, true, false, RoomQueryFunction(audioPath, 7)) as RecordingEntity?
    }

    /**
     * Emits the recording with this detail_id, or null while there is none, and again after every
     * write to the recording table.
     */
    @Suppress("UNCHECKED_CAST")
    fun observeById(detailId: String): Flow<RecordingEntity?> {
        return createFlow(database, false, arrayOf("recording"), RoomQueryFunction(detailId, 8)) as Flow<RecordingEntity?>
    }

    suspend fun deleteRecording(detailId: String): Unit {
        performSuspending(database, false, true, RoomQueryFunction(detailId, 9))
    }

    /**
     * The same delete, run inside its own transaction (joining the caller's, if one is open).
     */
    suspend fun deleteRecordingTransaction(detailId: String): Unit {
        performInTransactionSuspending(database) {
            deleteRecording(detailId)
        }
    }

    companion object {
        const val TYPE_ID_2 = 2
    }
}
