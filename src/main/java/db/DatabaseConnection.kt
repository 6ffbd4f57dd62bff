/* The connection runtime.j2_2's DAO kinds insert on: androidx.sqlite's SQLiteConnection. */
package db

typealias DatabaseConnection = androidx.sqlite.SQLiteConnection
