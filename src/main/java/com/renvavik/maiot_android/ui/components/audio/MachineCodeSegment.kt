package com.renvavik.maiot_android.ui.components.audio

/** The player's sentences are the recording's timeline items (SyncPlayerPlaylist hands them over): [start, end) in ms. */
typealias MachineCodeSegment = TimelineItem
