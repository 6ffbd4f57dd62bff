/*
 * Waits 300 ms, then marks the item as the file-action target and clears the opening flag.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.utils.OtgFileItem
import kotlinx.coroutines.delay

public class FileActionDelayCoroutine(

    private val `$item`: OtgFileItem,

    private val `$fileActionTarget`: MutableState<OtgFileItem?>,

    private val `$isOpeningFileActions`: MutableState<Boolean>) {
  public suspend operator fun invoke(): Unit {
    delay(300L)
    // The target is set before the flag is cleared. Cancelling during the delay leaves both states
    // untouched.
    `$fileActionTarget`.value = `$item`
    `$isOpeningFileActions`.value = false
  }
}
