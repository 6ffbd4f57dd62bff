/*
 * Wraps a card id as a recorder state whose equality, hash and text depend only on that id.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

class NavigateToSmartRecorder(val cardId: String) : RecorderBaseState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Other recorder state types never equal this one, even with a matching id.
        if (other !is NavigateToSmartRecorder) return false
        if (cardId != other.cardId) return false
        return true
    }

    override fun hashCode(): Int {
        return cardId.hashCode()
    }

    override fun toString(): String {
        return "NavigateToSmartRecorder(cardId=$cardId)"
    }
}
