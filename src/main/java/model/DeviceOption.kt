package model

import app.model.DisplayCard

/** A device choice in a list: the home device list's card; its row click passes [id] on (DeviceActionLambda kind 5). */
typealias DeviceOption = DisplayCard

val DeviceOption.id: String get() = cardId
