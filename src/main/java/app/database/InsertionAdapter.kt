/*
 * Turns one entity object into one row of an INSERT OR REPLACE. insertSql picks the table and
 * column list for typeId, and bindStatement fills the placeholders in that same order from the
 * entity's fields. insert prepares, binds and steps once for a single value. insertAll reuses one
 * prepared statement for a whole list, resetting it between rows. Each DAO below holds one
 * instance with a fixed typeId, so the type check happens only through the casts inside
 * bindStatement.
 */
package app.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.entity.CacheEntry
import app.entity.KeyValueEntity
import app.entity.MachineEntity
import app.entity.ProductCardEntity
import app.entity.RecordingEntity

// Binds and inserts the entity type selected by typeId.
// TYPE_ID_0..4 map to MachineEntity, ProductCardEntity, RecordingEntity, CacheEntry, KeyValueEntity.
class InsertionAdapter(
    val typeId: Int,
) {

    /**
     * The value must be the entity class that matches typeId, or the cast throws; a null value
     * also throws here. Parameter indices start at 1 and must follow the column order of insertSql
     * exactly.
     */
    fun bindStatement(statement: SQLiteStatement, value: Any?) {
        when (typeId) {
            TYPE_ID_0 -> {
                val entity = value as MachineEntity
                statement.bindText(1, entity.machineCode)
                statement.bindText(2, entity.machineInfo)
                statement.bindText(3, entity.machineData)
                statement.bindLong(4, entity.updateTime)
            }
            TYPE_ID_1 -> {
                val entity = value as ProductCardEntity
                statement.bindText(1, entity.cardId)
                statement.bindText(2, entity.machineCode)
                statement.bindText(3, entity.phoneNumber)
                statement.bindText(4, entity.productInfo)
                statement.bindText(5, entity.title)
                val icon = entity.icon
                // Nullable fields are bound explicitly with bindNull rather than skipped. SQLite
                // keeps earlier bindings across a reset, so in insertAll a skipped index would
                // carry over the previous row's value.
                if (icon == null) statement.bindNull(6) else statement.bindText(6, icon)
                val description = entity.description
                if (description == null) statement.bindNull(7) else statement.bindText(7, description)
                val bluetoothName = entity.bluetoothName
                if (bluetoothName == null) statement.bindNull(8) else statement.bindText(8, bluetoothName)
                val bleConfig = entity.bleConfig
                if (bleConfig == null) statement.bindNull(9) else statement.bindText(9, bleConfig)
                val productPage = entity.productPage
                if (productPage == null) statement.bindNull(10) else statement.bindText(10, productPage)
                val nativePage = entity.nativePage
                if (nativePage == null) statement.bindNull(11) else statement.bindText(11, nativePage)
                // category, productLanguage and the other non-null fields go straight to bindText
                // with no null branch.
                statement.bindText(12, entity.category)
                val permissions = entity.permissions
                if (permissions == null) statement.bindNull(13) else statement.bindText(13, permissions)
                statement.bindText(14, entity.productLanguage)
                statement.bindLong(15, entity.createTime)
            }
            TYPE_ID_2 -> {
                val entity = value as RecordingEntity
                statement.bindText(1, entity.detailId)
                statement.bindText(2, entity.machineCode)
                statement.bindText(3, entity.usageTime)
                statement.bindText(4, entity.content)
                val transcription = entity.transcription
                if (transcription == null) statement.bindNull(5) else statement.bindText(5, transcription)
                val translation = entity.translation
                if (translation == null) statement.bindNull(6) else statement.bindText(6, translation)
                val translationLang = entity.translationLang
                if (translationLang == null) statement.bindNull(7) else statement.bindText(7, translationLang)
                val summary = entity.summary
                if (summary == null) statement.bindNull(8) else statement.bindText(8, summary)
                val timelineJson = entity.timelineJson
                if (timelineJson == null) statement.bindNull(9) else statement.bindText(9, timelineJson)
                val audioPath = entity.audioPath
                if (audioPath == null) statement.bindNull(10) else statement.bindText(10, audioPath)
                val polishedContent = entity.polishedContent
                if (polishedContent == null) statement.bindNull(11) else statement.bindText(11, polishedContent)
                val summaryContent = entity.summaryContent
                if (summaryContent == null) statement.bindNull(12) else statement.bindText(12, summaryContent)
                val mindMapPath = entity.mindMapPath
                if (mindMapPath == null) statement.bindNull(13) else statement.bindText(13, mindMapPath)
                val recognitionLang = entity.recognitionLang
                if (recognitionLang == null) statement.bindNull(14) else statement.bindText(14, recognitionLang)
                val duration = entity.duration
                // toLong widens the duration for the integer column. For example, a duration of 90
                // is bound as 90L at index 15.
                if (duration == null) statement.bindNull(15) else statement.bindLong(15, duration.toLong())
                // Booleans are stored as integers: true becomes 1 and false becomes 0.
                statement.bindLong(16, if (entity.isMemberRecord) 1L else 0L)
                statement.bindLong(17, if (entity.isTranscribing) 1L else 0L)
                // This is the 18th binding, which matches the 18 columns and 18 placeholders of
                // the recording insert.
                statement.bindLong(18, entity.createTime)
            }
            // CacheEntry and KeyValueEntity bind the same four values in the same order. The two
            // differ only in the table and column names chosen by insertSql.
            TYPE_ID_3 -> {
                val entity = value as CacheEntry
                statement.bindText(1, entity.dataKey)
                statement.bindText(2, entity.dataContent)
                statement.bindLong(3, entity.version.toLong())
                statement.bindLong(4, entity.updateTime)
            }
            else -> {
                val entity = value as KeyValueEntity
                statement.bindText(1, entity.dataKey)
                statement.bindText(2, entity.dataContent)
                statement.bindLong(3, entity.version.toLong())
                statement.bindLong(4, entity.updateTime)
            }
        }
    }

    /**
     * The getter builds its result from typeId on each access. On a row that conflicts with a
     * primary or unique key, INSERT OR REPLACE removes the old row and inserts the new one, so
     * saving an existing key overwrites it.
     */
    val insertSql: String
        get() = when (typeId) {
            TYPE_ID_0 ->
                "INSERT OR REPLACE INTO `machine` (`machine_code`,`machine_info`,`machine_data`,`update_time`) VALUES (?,?,?,?)"
            TYPE_ID_1 ->
                "INSERT OR REPLACE INTO `product_card` (`card_id`,`machine_code`,`phone_number`,`product_info`,`title`,`icon`,`description`,`bluetooth_name`,`ble_config`,`product_page`,`native_page`,`category`,`permissions`,`product_language`,`create_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            TYPE_ID_2 ->
                "INSERT OR REPLACE INTO `recording` (`detail_id`,`machine_code`,`usage_time`,`content`,`transcription`,`translation`,`translation_lang`,`summary`,`timeline_json`,`audio_path`,`polished_content`,`summary_content`,`mind_map_path`,`recognition_lang`,`duration`,`is_member_record`,`is_transcribing`,`create_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            TYPE_ID_3 ->
                "INSERT OR REPLACE INTO `server_data` (`data_key`,`data_content`,`version`,`update_time`) VALUES (?,?,?,?)"
            else ->
                "INSERT OR REPLACE INTO `user_data` (`dataKey`,`dataContent`,`version`,`updateTime`) VALUES (?,?,?,?)"
        }

    fun insert(connection: SQLiteConnection, value: Any?) {
        // A null value returns at once without preparing a statement.
        if (value == null) return
        // use closes the statement even when binding or stepping throws.
        connection.prepare(insertSql).use { stmt ->
            bindStatement(stmt, value)
            // A single step runs the insert; its returned flag is not used.
            stmt.step()
        }
    }

    fun insertAll(connection: SQLiteConnection, value: ArrayList<Any?>) {
        // The statement is prepared once for the whole list. An empty list prepares and closes it
        // without running any insert.
        connection.prepare(insertSql).use { stmt ->
            for (item in value) {
                // Null items are skipped without stopping the remaining rows.
                if (item == null) continue
                bindStatement(stmt, item)
                stmt.step()
                // Reset returns the finished statement to its start so the next step runs again
                // with the new bindings. Without it, the following rows would not be inserted.
                stmt.reset()
            }
        }
    }

    /**
     * These values are repeated in each DAO's companion, and the numbers must stay equal.
     */
    companion object {
        const val TYPE_ID_0 = 0
        const val TYPE_ID_1 = 1
        const val TYPE_ID_2 = 2
        const val TYPE_ID_3 = 3
        const val TYPE_ID_4 = 4
    }
}
