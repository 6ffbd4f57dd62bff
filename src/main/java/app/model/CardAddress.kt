package app.model

/** The device's address as a card row shows it: the machine code the card is bound to. */
val Card.address: String get() = machineCode

/** The card's id, as the recorder page matches the account's machines by it. */
val Card.id: String get() = cardId
