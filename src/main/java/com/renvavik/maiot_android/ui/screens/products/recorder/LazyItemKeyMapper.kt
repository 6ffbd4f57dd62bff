/*
 * Turns an index into a key by applying the key function to the file at that position. An index
 * outside the list throws.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.utils.OtgFileItem

public class LazyItemKeyMapper(

    private val `$key`: Function1<OtgFileItem, Any>,

    private val `$files`: List<OtgFileItem>) : Function1<Int, Any> {
  public override fun invoke(index: Int): Any = `$key`(`$files`[index])
}
