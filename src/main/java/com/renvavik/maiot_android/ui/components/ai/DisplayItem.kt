/*
 * Holds one piece of text with its global index, speaker and break flag.
 */
package com.renvavik.maiot_android.ui.components.ai

data class DisplayItem(
  val text: String,
  val globalIndex: Int,
  val isBreak: Boolean,
  val speaker: String,
)
