/*
 * Saves, loads and deletes product card rows through the given RoomDatabase. Inserts run the card
 * insert on a writable connection inside a transaction, so a list is written whole or not at all.
 * Loads hand their argument to RoomQueryFunction on a read-only connection; deletes do the same on
 * a writable one inside a transaction.
 */
package app.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.dao.RoomQueryFunction
import app.entity.ProductCardEntity

/**
 * The DAO for product cards.
 */
class CardDao(
    val database: RoomDatabase,
) {
    /**
     * typeId 1 selects the product_card table and the ProductCardEntity binding.
     */
    val insertAdapter: InsertionAdapter = InsertionAdapter(TYPE_ID_1)

    suspend fun insertAll(cards: List<ProductCardEntity>): Unit {
        // One prepared statement for the whole list; a card whose card_id is already stored
        // replaces the old row.
        performSuspending(database, false, true) { connection ->
            insertAdapter.insertAll(connection, ArrayList<Any?>(cards))
        }
    }

    /**
     * The cards stored for this phone number, newest create_time first. The account sync passes
     * its token here, which may be null; a null phone matches no row, as phone_number = NULL
     * never holds in SQL, so the result is then empty without a query.
     */
    suspend fun getCardsByToken(phoneNumber: String?): List<ProductCardEntity> {
        if (phoneNumber == null) return emptyList()
        return loadCardsForPhone(phoneNumber)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadCardsForPhone(phoneNumber: String): List<ProductCardEntity> {
        return performSuspending(database, true, false, RoomQueryFunction(phoneNumber, 4)) as List<ProductCardEntity>
    }

    /**
     * The card with this card_id, or null when none is stored.
     */
    suspend fun loadCard(cardId: String): ProductCardEntity? {
        return performSuspending(database, true, false, RoomQueryFunction(cardId, 6)) as ProductCardEntity?
    }

    suspend fun getCard(cardId: String): ProductCardEntity? = loadCard(cardId)

    suspend fun deleteByCardId(cardId: String): Unit {
        performSuspending(database, false, true, RoomQueryFunction(cardId, 3))
    }

    /**
     * Deletes every card stored for this phone number.
     */
    suspend fun deleteByPhone(phoneNumber: String): Unit {
        performSuspending(database, false, true, RoomQueryFunction(phoneNumber, 5))
    }

    suspend fun clearCardsForUser(phoneNumber: String): Unit = deleteByPhone(phoneNumber)

    companion object {
        const val TYPE_ID_1 = 1
    }
}
