/*
 * Moves a counter held in displayIndexDelegate. When data exists, loading is on and animation is
 * enabled, it counts from 0 to totalItems + 1, one step every 80 ms; otherwise it sets a fixed
 * value at once.
 */
package com.renvavik.maiot_android.ui.components.ai

import androidx.compose.runtime.h3_2
import androidx.compose.runtime.h
import androidx.compose.runtime.i
import androidx.compose.runtime.n1_2
import kotlinx.coroutines.delay

class DisplayIndexAnimation(
    private val summaryData: SummaryData?,
    private val isLoading: Boolean,
    private val enableAnimation: Boolean,
    private val totalItems: Int,
    private val displayIndexDelegate: n1_2,
) {
  suspend fun run() {
    val data = summaryData
    if (data == null || !isLoading || !enableAnimation) {
      // Data that has finished loading gets Int.MAX_VALUE. No data, or loading without animation,
      // gets -1.
      if (data != null && !isLoading) (displayIndexDelegate as h3_2).i(Int.MAX_VALUE)
      else (displayIndexDelegate as h3_2).i(-1)
      return
    }
    (displayIndexDelegate as h3_2).i(0)
    // With totalItems 3 the counter goes 0, 1, 2, 3, 4 and stops after four 80 ms delays, about
    // 320 ms.
    while ((displayIndexDelegate as h3_2).h() < totalItems + 1) {
      delay(80L)
      val current = (displayIndexDelegate as h3_2).h()
      (displayIndexDelegate as h3_2).i(current + 1)
    }
  }
}
