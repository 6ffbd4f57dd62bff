/*
 * Builds, removes and checks the five-table SQLite schema of AppDatabase_Impl. Creation writes
 * each data table plus a one-row master table holding an identity string. Validation rebuilds the
 * expected column layout of each table in code and compares it with what the connection yields,
 * stopping at the first table that differs. The CREATE text and the expected column lists describe
 * the same schema, so a change to one must be mirrored in the other.
 */
package database.open

import androidx.room.RoomOpenDelegate.ValidationResult as p0_2
import androidx.room.RoomOpenDelegate as q0_2
import androidx.room.util.a_2
import androidx.room.util.l_2
import androidx.room.util.TableInfo as o_2
import com.google.android.gms.internal.mlkit_common.build
import com.google.android.gms.internal.mlkit_common.df
import com.google.android.gms.internal.mlkit_common.zc
import com.renvavik.maiot_android.data.local.AppDatabase_Impl
import sqlite.DatabaseConnection
import sqlutil.SqlExecutor

/**
 * Creates, drops and validates the schema (version 7) of [AppDatabase_Impl].
 */
class AppDatabaseDelegate(val database: AppDatabase_Impl) : q0_2(
    7,
    "3e4a57f749f9d429e56b8baf16d6f49a",
    "f3ea4fe34669f8f07da66357d303e38e",
) {
    /**
     * Every table uses IF NOT EXISTS, so running this on a database that already has some tables
     * leaves them and their rows untouched. Each data table is keyed on a single TEXT column.
     */
    override fun createAllTables(connection: DatabaseConnection) {
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `user_data` (`dataKey` TEXT NOT NULL, `dataContent` TEXT NOT NULL, `version` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`dataKey`))")
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `product_card` (`card_id` TEXT NOT NULL, `machine_code` TEXT NOT NULL, `phone_number` TEXT NOT NULL, `product_info` TEXT NOT NULL, `title` TEXT NOT NULL, `icon` TEXT, `description` TEXT, `bluetooth_name` TEXT, `ble_config` TEXT, `product_page` TEXT, `native_page` TEXT, `category` TEXT NOT NULL, `permissions` TEXT, `product_language` TEXT NOT NULL, `create_time` INTEGER NOT NULL, PRIMARY KEY(`card_id`))")
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `machine` (`machine_code` TEXT NOT NULL, `machine_info` TEXT NOT NULL, `machine_data` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`machine_code`))")
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `recording` (`detail_id` TEXT NOT NULL, `machine_code` TEXT NOT NULL, `usage_time` TEXT NOT NULL, `content` TEXT NOT NULL, `transcription` TEXT, `translation` TEXT, `translation_lang` TEXT, `summary` TEXT, `timeline_json` TEXT, `audio_path` TEXT, `polished_content` TEXT, `summary_content` TEXT, `mind_map_path` TEXT, `recognition_lang` TEXT, `duration` INTEGER, `is_member_record` INTEGER NOT NULL, `is_transcribing` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, PRIMARY KEY(`detail_id`))")
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS `server_data` (`data_key` TEXT NOT NULL, `data_content` TEXT NOT NULL, `version` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`data_key`))")
        SqlExecutor.execSql(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 with INSERT OR REPLACE keeps a single row across repeated runs. Its
        // identity_hash equals the first string passed to the constructor, so the two must change
        // together.
        SqlExecutor.execSql(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3e4a57f749f9d429e56b8baf16d6f49a')")
    }

    /**
     * Drops only the five data tables and leaves room_master_table and any triggers in place. IF
     * EXISTS keeps it from failing when a table is already gone.
     */
    override fun dropAllTables(connection: DatabaseConnection) {
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `user_data`")
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `product_card`")
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `machine`")
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `recording`")
        SqlExecutor.execSql(connection, "DROP TABLE IF EXISTS `server_data`")
    }

    override fun onCreate(connection: DatabaseConnection) {
    }

    override fun onOpen(connection: DatabaseConnection) {
        // Hands this same connection to AppDatabase_Impl; this hook does nothing else.
        database.initInvalidationTracker(connection)
    }

    override fun onPostMigrate(connection: DatabaseConnection) {
    }

    // Drops every FTS content sync trigger left in the database.
    override fun onPreMigrate(connection: DatabaseConnection) {
        // Despite its name, tableNames collects trigger names, one per row of the query below.
        val tableNames = zc.c()
        val _stmt = connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'")
        // Every name is read, and df.a is called on the statement, before any DROP runs. This
        // means sqlite_master is never altered while the query over it is still stepping.
        try {
            while (_stmt.step()) {
                tableNames.add(_stmt.getText(0))
            }
        } catch (e: Throwable) {
            df.a(_stmt, e)
            throw e
        }
        df.a(_stmt, null)
        for (tableName in tableNames.build()) {
            // Only names with this prefix are dropped: room_fts_content_sync_x_BEFORE_UPDATE goes,
            // while any other trigger stays. IF EXISTS tolerates a trigger that is already gone.
            if (tableName.startsWith("room_fts_content_sync_")) SqlExecutor.execSql(connection, "DROP TRIGGER IF EXISTS $tableName")
        }
    }

    // Compares each table found in the database with the expected schema.
    override fun onValidateSchema(connection: DatabaseConnection): p0_2 {
        // Each l_2 mirrors one column of the CREATE text above. Its first argument is 1 only for
        // the PRIMARY KEY column, its type string matches the declared type, and its boolean is
        // true exactly where the column is NOT NULL. The map keeps insertion order, which follows
        // the CREATE order.
        val _columnsUserData = LinkedHashMap<String, l_2>()
        _columnsUserData.put("dataKey", l_2(1, "dataKey", "TEXT", null, true, 1))
        _columnsUserData.put("dataContent", l_2(0, "dataContent", "TEXT", null, true, 1))
        _columnsUserData.put("version", l_2(0, "version", "INTEGER", null, true, 1))
        _columnsUserData.put("updateTime", l_2(0, "updateTime", "INTEGER", null, true, 1))
        // These sets are empty because no CREATE statement declares foreign keys or indices;
        // adding one in createAllTables would need a matching entry here.
        val _foreignKeysUserData = LinkedHashSet<Nothing>()
        val _indicesUserData = LinkedHashSet<Nothing>()
        val _infoUserData = o_2("user_data", _columnsUserData, _foreignKeysUserData, _indicesUserData)
        // The value a_2.j returns for the same table name is what the expected o_2 value must
        // equal.
        val _existingUserData = a_2.j(connection, "user_data")
        if (!_infoUserData.equals(_existingUserData)) {
            // The first mismatch returns at once with false and a text holding both the expected
            // and found layouts, so tables checked after it are never compared.
            return p0_2(false, ("user_data(com.renvavik.maiot_android.data.local.entity.UserDataEntity).\n"
                    + " Expected:\n" + _infoUserData + "\n"
                    + " Found:\n" + _existingUserData))
        }
        val _columnsProductCard = LinkedHashMap<String, l_2>()
        _columnsProductCard.put("card_id", l_2(1, "card_id", "TEXT", null, true, 1))
        _columnsProductCard.put("machine_code", l_2(0, "machine_code", "TEXT", null, true, 1))
        _columnsProductCard.put("phone_number", l_2(0, "phone_number", "TEXT", null, true, 1))
        _columnsProductCard.put("product_info", l_2(0, "product_info", "TEXT", null, true, 1))
        _columnsProductCard.put("title", l_2(0, "title", "TEXT", null, true, 1))
        // icon is declared without NOT NULL in the CREATE text, so its flag is false, unlike title.
        _columnsProductCard.put("icon", l_2(0, "icon", "TEXT", null, false, 1))
        _columnsProductCard.put("description", l_2(0, "description", "TEXT", null, false, 1))
        _columnsProductCard.put("bluetooth_name", l_2(0, "bluetooth_name", "TEXT", null, false, 1))
        _columnsProductCard.put("ble_config", l_2(0, "ble_config", "TEXT", null, false, 1))
        _columnsProductCard.put("product_page", l_2(0, "product_page", "TEXT", null, false, 1))
        _columnsProductCard.put("native_page", l_2(0, "native_page", "TEXT", null, false, 1))
        _columnsProductCard.put("category", l_2(0, "category", "TEXT", null, true, 1))
        _columnsProductCard.put("permissions", l_2(0, "permissions", "TEXT", null, false, 1))
        _columnsProductCard.put("product_language", l_2(0, "product_language", "TEXT", null, true, 1))
        _columnsProductCard.put("create_time", l_2(0, "create_time", "INTEGER", null, true, 1))
        val _foreignKeysProductCard = LinkedHashSet<Nothing>()
        val _indicesProductCard = LinkedHashSet<Nothing>()
        val _infoProductCard = o_2("product_card", _columnsProductCard, _foreignKeysProductCard, _indicesProductCard)
        val _existingProductCard = a_2.j(connection, "product_card")
        if (!_infoProductCard.equals(_existingProductCard)) {
            return p0_2(false, ("product_card(com.renvavik.maiot_android.data.local.entity.ProductCardEntity).\n"
                    + " Expected:\n" + _infoProductCard + "\n"
                    + " Found:\n" + _existingProductCard))
        }
        val _columnsMachine = LinkedHashMap<String, l_2>()
        // machine_code is the key here, so it gets 1, while in product_card the same column name
        // is an ordinary NOT NULL column with 0.
        _columnsMachine.put("machine_code", l_2(1, "machine_code", "TEXT", null, true, 1))
        _columnsMachine.put("machine_info", l_2(0, "machine_info", "TEXT", null, true, 1))
        _columnsMachine.put("machine_data", l_2(0, "machine_data", "TEXT", null, true, 1))
        _columnsMachine.put("update_time", l_2(0, "update_time", "INTEGER", null, true, 1))
        val _foreignKeysMachine = LinkedHashSet<Nothing>()
        val _indicesMachine = LinkedHashSet<Nothing>()
        val _infoMachine = o_2("machine", _columnsMachine, _foreignKeysMachine, _indicesMachine)
        val _existingMachine = a_2.j(connection, "machine")
        if (!_infoMachine.equals(_existingMachine)) {
            return p0_2(false, ("machine(com.renvavik.maiot_android.data.local.entity.MachineEntity).\n"
                    + " Expected:\n" + _infoMachine + "\n"
                    + " Found:\n" + _existingMachine))
        }
        val _columnsRecording = LinkedHashMap<String, l_2>()
        _columnsRecording.put("detail_id", l_2(1, "detail_id", "TEXT", null, true, 1))
        _columnsRecording.put("machine_code", l_2(0, "machine_code", "TEXT", null, true, 1))
        _columnsRecording.put("usage_time", l_2(0, "usage_time", "TEXT", null, true, 1))
        _columnsRecording.put("content", l_2(0, "content", "TEXT", null, true, 1))
        _columnsRecording.put("transcription", l_2(0, "transcription", "TEXT", null, false, 1))
        _columnsRecording.put("translation", l_2(0, "translation", "TEXT", null, false, 1))
        _columnsRecording.put("translation_lang", l_2(0, "translation_lang", "TEXT", null, false, 1))
        _columnsRecording.put("summary", l_2(0, "summary", "TEXT", null, false, 1))
        _columnsRecording.put("timeline_json", l_2(0, "timeline_json", "TEXT", null, false, 1))
        _columnsRecording.put("audio_path", l_2(0, "audio_path", "TEXT", null, false, 1))
        _columnsRecording.put("polished_content", l_2(0, "polished_content", "TEXT", null, false, 1))
        _columnsRecording.put("summary_content", l_2(0, "summary_content", "TEXT", null, false, 1))
        _columnsRecording.put("mind_map_path", l_2(0, "mind_map_path", "TEXT", null, false, 1))
        _columnsRecording.put("recognition_lang", l_2(0, "recognition_lang", "TEXT", null, false, 1))
        // duration is the only INTEGER column in the schema that allows null, so it pairs INTEGER
        // with false.
        _columnsRecording.put("duration", l_2(0, "duration", "INTEGER", null, false, 1))
        // is_member_record and is_transcribing are declared INTEGER NOT NULL, so both carry true.
        _columnsRecording.put("is_member_record", l_2(0, "is_member_record", "INTEGER", null, true, 1))
        _columnsRecording.put("is_transcribing", l_2(0, "is_transcribing", "INTEGER", null, true, 1))
        _columnsRecording.put("create_time", l_2(0, "create_time", "INTEGER", null, true, 1))
        val _foreignKeysRecording = LinkedHashSet<Nothing>()
        val _indicesRecording = LinkedHashSet<Nothing>()
        val _infoRecording = o_2("recording", _columnsRecording, _foreignKeysRecording, _indicesRecording)
        val _existingRecording = a_2.j(connection, "recording")
        if (!_infoRecording.equals(_existingRecording)) {
            return p0_2(false, ("recording(com.renvavik.maiot_android.data.local.entity.RecordingEntity).\n"
                    + " Expected:\n" + _infoRecording + "\n"
                    + " Found:\n" + _existingRecording))
        }
        // server_data has the same shape as user_data but with snake_case column names; each list
        // must match its own table's CREATE text.
        val _columnsServerData = LinkedHashMap<String, l_2>()
        _columnsServerData.put("data_key", l_2(1, "data_key", "TEXT", null, true, 1))
        _columnsServerData.put("data_content", l_2(0, "data_content", "TEXT", null, true, 1))
        _columnsServerData.put("version", l_2(0, "version", "INTEGER", null, true, 1))
        _columnsServerData.put("update_time", l_2(0, "update_time", "INTEGER", null, true, 1))
        val _foreignKeysServerData = LinkedHashSet<Nothing>()
        val _indicesServerData = LinkedHashSet<Nothing>()
        val _infoServerData = o_2("server_data", _columnsServerData, _foreignKeysServerData, _indicesServerData)
        val _existingServerData = a_2.j(connection, "server_data")
        if (!_infoServerData.equals(_existingServerData)) {
            return p0_2(false, ("server_data(com.renvavik.maiot_android.data.local.entity.ServerDataEntity).\n"
                    + " Expected:\n" + _infoServerData + "\n"
                    + " Found:\n" + _existingServerData))
        }
        // Reached only when all five tables matched, giving true with no message.
        return p0_2(true, null)
    }
}
