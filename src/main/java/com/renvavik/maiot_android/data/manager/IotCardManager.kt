package com.renvavik.maiot_android.data.manager

import app.model.Card
import kotlinx.coroutines.flow.StateFlow

/** The navigation graph's view of the account's cards: DeviceManager's raw cards. */
object IotCardManager {
    val cards: StateFlow<List<Card>> get() = DeviceManager.machines
}
