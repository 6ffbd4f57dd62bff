package com.renvavik.maiot_android.data.manager

import app.model.Card
import kotlinx.coroutines.flow.StateFlow

/** The account's product cards as the navigation reads them: DeviceManager's loaded cards. */
object IotCardManager {
    val cards: StateFlow<List<Card>> get() = DeviceManager.machines
}
