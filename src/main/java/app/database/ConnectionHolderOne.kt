/*
 * Saves, lists and deletes machine rows through the given RoomDatabase. Inserts run on a writable
 * connection inside a transaction; the list runs read-only; the delete hands the machine code to
 * RoomQueryFunction on a writable connection inside a transaction.
 */
package app.database

import androidx.room.RoomDatabase
import androidx.room.util.a_2
import androidx.room.util.performSuspending
import app.dao.RoomQueryFunction
import app.entity.MachineEntity

/**
 * The DAO for machines.
 */
class ConnectionHolderOne(
    val database: RoomDatabase,
) {
    /**
     * typeId 0 selects the machine table and the MachineEntity binding.
     */
    val insertAdapter: InsertionAdapter = InsertionAdapter(TYPE_ID_0)

    suspend fun insertAll(machines: List<MachineEntity>): Unit {
        // A machine whose machine_code is already stored replaces the old row.
        performSuspending(database, false, true) { connection ->
            insertAdapter.insertAll(connection, ArrayList<Any?>(machines))
        }
    }

    /**
     * Every stored machine, in the order SQLite returns them (no ORDER BY).
     */
    suspend fun getAllMachines(): List<MachineEntity> {
        return performSuspending(database, true, false) { connection ->
            val _stmt = connection.prepare("SELECT * FROM machine")
            try {
                val _cursorIndexOfMachineCode: Int = a_2.e(_stmt, "machine_code")
                val _cursorIndexOfMachineInfo: Int = a_2.e(_stmt, "machine_info")
                val _cursorIndexOfMachineData: Int = a_2.e(_stmt, "machine_data")
                val _cursorIndexOfUpdateTime: Int = a_2.e(_stmt, "update_time")
                val _result: MutableList<MachineEntity> = ArrayList()
                while (_stmt.step()) {
                    // All four columns are NOT NULL, so they are read without a null check.
                    val _item = MachineEntity(
                        _stmt.getText(_cursorIndexOfMachineCode),
                        _stmt.getText(_cursorIndexOfMachineInfo),
                        _stmt.getText(_cursorIndexOfMachineData),
                        _stmt.getLong(_cursorIndexOfUpdateTime),
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    suspend fun deleteMachineByCode(machineCode: String): Unit {
        performSuspending(database, false, true, RoomQueryFunction(machineCode, 2))
    }

    companion object {
        const val TYPE_ID_0 = 0
    }
}
