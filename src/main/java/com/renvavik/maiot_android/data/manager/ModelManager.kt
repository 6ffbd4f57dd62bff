package com.renvavik.maiot_android.data.manager

import android.content.Context
import app.model.ModelConfig

/**
 * Holds the speech model configs that the server sends with each account sync.
 */
object ModelManager {

    lateinit var context: Context
        private set

    @Volatile
    var modelConfigs: Map<String, ModelConfig> = emptyMap()
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun updateModelConfigs(configs: Map<String, ModelConfig>) {
        modelConfigs = configs
    }
}
