/*
 * The connection type RoomQueryFunction's database branches cast their input to: androidx.sqlite's
 * SQLiteConnection under the name the decompiled code gives it.
 */
package app.database

typealias DatabaseConnection = androidx.sqlite.SQLiteConnection
