package model

/** A device choice in a list; its row click passes [id] on (DeviceActionLambda kind 5). */
data class DeviceOption(val id: String)
