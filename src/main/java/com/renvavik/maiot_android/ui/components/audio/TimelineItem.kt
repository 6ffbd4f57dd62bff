/*
 * Carries one timeline entry: start and end ints, text, glued flag and speaker.
 */
package com.renvavik.maiot_android.ui.components.audio

data class TimelineItem(val start: Int, val end: Int, val text: String, val glued: Boolean, val speaker: String)
