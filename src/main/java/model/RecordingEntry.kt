package model

/** A card's recording under the name the recordings list items use: the Room row itself. */
typealias RecordingEntry = app.entity.RecordingEntity
