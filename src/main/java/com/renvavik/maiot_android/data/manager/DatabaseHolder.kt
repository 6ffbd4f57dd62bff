/*
 * Process-wide access to the database, which must be assigned before serverDataDao is called or
 * the lateinit read throws.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.data.local.AppDatabase
import app.database.ServerDataDao

object DatabaseHolder {
    lateinit var database: AppDatabase
    fun serverDataDao(): ServerDataDao = database.getSyncDao()
}
