/*
 * What the BLE recorder page reads about its product card: the names it shows and connects by,
 * the card's data as a flow, and a recording's detail row.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.content.Context
import com.renvavik.maiot_android.data.local.AppDatabase
import com.renvavik.maiot_android.data.manager.RecordingManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object DataProvider {
    /** The card's Bluetooth name (the device to connect) and its title; ("", null) without a card. */
    suspend fun getProductDisplayName(context: Context, cardId: String): Pair<String, String?> {
        val card = AppDatabase.l(context).getCardDao().getCard(cardId)
        return (card?.bluetoothName ?: "") to card?.title
    }

    /** Nothing is cached per card outside the database, so there is nothing to drop. */
    fun clearCardData(cardId: String) {}

    /** The card's current data as name/value pairs (deviceName: its Bluetooth name). */
    fun observeCardData(context: Context, cardId: String): Flow<Map<String, String>> = flow {
        val card = AppDatabase.l(context).getCardDao().getCard(cardId) ?: return@flow
        emit(mapOf("deviceName" to (card.bluetoothName ?: "")))
    }

    suspend fun loadDetail(detailId: String) = RecordingManager.recordingDao.getById(detailId)
}
