package app.model

import model.SupportedDevice

/** The direct-burn device catalog: its version and the products it lists. */
data class DeviceCatalog(val version: Int, val devices: List<SupportedDevice>)
