/*
 * The connection type the open delegate's hooks receive: androidx.sqlite's SQLiteConnection under
 * the name the decompiled code gives it.
 */
package sqlite

typealias DatabaseConnection = androidx.sqlite.SQLiteConnection
