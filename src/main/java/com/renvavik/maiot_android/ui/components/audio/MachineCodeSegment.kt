package com.renvavik.maiot_android.ui.components.audio

/** One transcript sentence on the audio's time line, in ms: [start, end). */
data class MachineCodeSegment(val start: Int, val end: Int, val text: String)
