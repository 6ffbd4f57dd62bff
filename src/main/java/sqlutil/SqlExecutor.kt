/*
 * Runs one SQL statement that returns no rows on a connection, handing straight on to
 * androidx.sqlite's SQLiteConnection.execSQL.
 */
package sqlutil

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

object SqlExecutor {
    @JvmStatic
    fun execSql(connection: SQLiteConnection, sql: String) {
        connection.execSQL(sql)
    }
}
