package com.renvavik.maiot_android.data.manager

import android.content.Context
import app.model.UpdateInfo

/**
 * Keeps the application context and the update info from the last account sync.
 */
object AppContextHolder {

    lateinit var context: Context
        private set

    @Volatile
    var updateInfo: UpdateInfo? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun saveUpdateInfo(info: UpdateInfo?) {
        updateInfo = info
    }
}
