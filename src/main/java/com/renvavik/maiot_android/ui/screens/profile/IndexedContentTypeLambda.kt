/*
 * Turns the text-line content-type function into a lookup by position, so the list can ask for an
 * item's type by index.
 */
package com.renvavik.maiot_android.ui.screens.profile

/** Maps a list index to the content type of the text line at that position. */
internal class IndexedContentTypeLambda(
    private val items: List<String>
) : (Int) -> Any? {
    private val contentType = ContentTypeFunction.textLineContentType
    override fun invoke(index: Int): Any? = contentType(items[index])
}
