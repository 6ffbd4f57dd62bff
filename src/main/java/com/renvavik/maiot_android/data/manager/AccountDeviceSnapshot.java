/*
 * Value object grouping an account's machine codes, card machine codes, machine and card JSON
 * arrays, and synced cards. The fields are final, but the getters return the stored objects
 * themselves, so a caller that changes them changes the snapshot too. equals, hashCode and
 * toString all cover the same five fields in declaration order.
 */
package com.renvavik.maiot_android.data.manager;

import java.util.LinkedHashSet;
import java.util.Set;

import app.model.SyncedCard;
import org.json.JSONArray;

public final class AccountDeviceSnapshot {

    /**
     * LinkedHashSet keeps insertion order when iterating, though set equality ignores order.
     */
    public final LinkedHashSet<String> machineCodes;

    public final LinkedHashSet<String> cardMachineCodes;

    public final JSONArray machines;

    public final JSONArray cards;

    public final LinkedHashSet<SyncedCard> syncedCards;

    public AccountDeviceSnapshot(LinkedHashSet<String> machineCodes, LinkedHashSet<String> cardMachineCodes, JSONArray machines, JSONArray cards, LinkedHashSet<SyncedCard> syncedCards) {
        this.machineCodes = machineCodes;
        this.cardMachineCodes = cardMachineCodes;
        this.machines = machines;
        this.cards = cards;
        this.syncedCards = syncedCards;
    }

    /**
     * Returns the live set typed as Set, which still allows add and remove on it.
     */
    public final Set<String> getCardMachineCodes() {
        return this.cardMachineCodes;
    }

    public final JSONArray getCards() {
        return this.cards;
    }

    public final Set<String> getMachineCodes() {
        return this.machineCodes;
    }

    public final JSONArray getMachines() {
        return this.machines;
    }

    public final Set<SyncedCard> getSyncedCards() {
        return this.syncedCards;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccountDeviceSnapshot)) {
            return false;
        }
        AccountDeviceSnapshot accountDeviceSnapshot = (AccountDeviceSnapshot) obj;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!this.machineCodes.equals(accountDeviceSnapshot.machineCodes) || !this.cardMachineCodes.equals(accountDeviceSnapshot.cardMachineCodes) || !this.machines.equals(accountDeviceSnapshot.machines) || !this.cards.equals(accountDeviceSnapshot.cards) || !this.syncedCards.equals(accountDeviceSnapshot.syncedCards)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Equivalent to ((((m*31 + c)*31 + machines)*31 + cards)*31 + synced). This is consistent
        // with equals because it uses the same five fields.
        return this.syncedCards.hashCode() + ((this.cards.hashCode() + ((this.machines.hashCode() + ((this.cardMachineCodes.hashCode() + (this.machineCodes.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        return "AccountDeviceSnapshot(machineCodes=" + this.machineCodes + ", cardMachineCodes=" + this.cardMachineCodes + ", machines=" + this.machines + ", cards=" + this.cards + ", syncedCards=" + this.syncedCards + ")";
    }
}
