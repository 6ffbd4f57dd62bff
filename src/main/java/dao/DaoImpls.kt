/*
 * The DAOs runtime.j2_2 kinds 21-25 insert through, under the names that file gives them: the two
 * list inserts (product cards, machines) and the three single-row ones (recording, server data,
 * user data), in the order of their DAO classes' names.
 */
package dao

import app.database.InsertionAdapter
import androidx.sqlite.SQLiteConnection

typealias BulkInsertDaoImpl = app.database.CardDao
typealias BatchInsertDaoImpl = app.database.ConnectionHolderOne
typealias RecordDaoImpl = app.database.RecordingDao
typealias TranscriptDaoImpl = app.database.ServerDataDao
typealias SummaryDaoImpl = app.database.UserDataDao

/** insertAll under the name j2_2 calls it by. */
@Suppress("UNCHECKED_CAST")
fun InsertionAdapter.insertList(connection: SQLiteConnection, value: ArrayList<*>) = insertAll(connection, value as ArrayList<Any?>)
