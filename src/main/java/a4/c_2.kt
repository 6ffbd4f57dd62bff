// androidx.sqlite.SQLiteStatement under its obfuscated name: Y() = step().
package a4

import androidx.sqlite.SQLiteStatement

typealias c_2 = SQLiteStatement

fun SQLiteStatement.Y(): Boolean = step()
