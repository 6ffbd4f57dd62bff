package model

/** A product of the direct-burn catalog: name, image and SKU. */
typealias SupportedDevice = app.model.DirectBurnDevice
