package app.model

/** A device the user (or the unambiguous scan) chose to add: an identified device. */
typealias SelectedDevice = MgIdentifiedDevice
