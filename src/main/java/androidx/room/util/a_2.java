/*
 * The two Room statics the generated database code calls under this name, each handing straight
 * on to room-runtime: e is SQLiteStatementUtil.getColumnIndexOrThrow, j is TableInfo.read.
 */
package androidx.room.util;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class a_2 {
    private a_2() {
    }

    /** The index of the named result column; throws IllegalArgumentException when it is absent. */
    public static int e(SQLiteStatement statement, String columnName) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, columnName);
    }

    /** The table's layout as the connection's database holds it. */
    public static TableInfo j(SQLiteConnection connection, String tableName) {
        return TableInfo.read(connection, tableName);
    }
}
