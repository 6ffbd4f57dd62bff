/*
 * Builds an AccountDeviceSnapshot from an account sync: the machine codes of each array, the raw
 * arrays, and a SyncedCard set from the cards.
 */
package com.google.android.gms.internal.mlkit_common

import com.renvavik.maiot_android.data.manager.AccountDeviceSnapshot
import app.model.SyncedCard
import org.json.JSONObject

/**
 * Checks an account sync payload strictly: machines and cards must be arrays and every entry must
 * carry its machine code. Throws on incomplete data.
 */
object ub {
    fun b(data: JSONObject): AccountDeviceSnapshot {
        val machines = data.optJSONArray("machines") ?: throw IllegalStateException("machines 缺失")
        val cards = data.optJSONArray("cards") ?: throw IllegalStateException("cards 缺失")
        // Linked sets drop repeated codes but keep first-seen order.
        val machineCodes = LinkedHashSet<String>()
        val cardMachineCodes = LinkedHashSet<String>()
        val syncedCards = LinkedHashSet<SyncedCard>()
        for (i in 0 until machines.length()) {
            machineCodes.add(code(machines.getJSONObject(i)))
        }
        for (i in 0 until cards.length()) {
            val card = cards.getJSONObject(i)
            val code = code(card)
            cardMachineCodes.add(code)
            // A missing nativePage or android key gives an empty page, not an error.
            val page = card.optJSONObject("nativePage")?.optString("android").orEmpty()
            // card_id falls back to the card's machine code when absent or empty.
            syncedCards.add(SyncedCard(card.optString("card_id").ifEmpty { code }, code, page))
        }
        return AccountDeviceSnapshot(machineCodes, cardMachineCodes, machines, cards, syncedCards)
    }

    /**
     * machineCode is used only when machine_code is absent or empty; a blank result throws, e.g. "
     * " under machine_code does not fall back and fails.
     */
    private fun code(o: JSONObject): String =
        o.optString("machine_code").ifEmpty { o.optString("machineCode") }
            .ifBlank { throw IllegalStateException("machine_code 缺失") }
}
