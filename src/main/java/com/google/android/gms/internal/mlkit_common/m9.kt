package com.google.android.gms.internal.mlkit_common

import androidx.room.RoomDatabase
import androidx.room.withTransaction

/** Room's withTransaction, as the sync calls it. */
object m9 {
    suspend fun <R> b(db: RoomDatabase, block: suspend () -> R): R = db.withTransaction(block)
}
