/*
 * Maps a list index to the content type of the file at that position, using
 * RecorderLambdas.contentType read once at construction.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.utils.OtgFileItem

public class ContentTypeLookup2(

    private val `$files`: List<OtgFileItem>) : Function1<Int, Any> {
  private val contentType: Function1<OtgFileItem, Any>

  init {
    contentType = RecorderLambdas.contentType
  }

  public override fun invoke(index: Int): Any = contentType(`$files`[index])
}
