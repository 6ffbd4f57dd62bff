/*
 * Turns the file-row content-type function into a lookup by position, so the SPP test's file list
 * can ask for an entry's type by index.
 */
package com.renvavik.maiot_android.ui.screens.profile

/** Maps a list index to the content type of the file entry at that position. */
internal class IndexedContentTypeLambda2(
    private val items: List<Any>
) : (Int) -> Any? {
    private val contentType = ContentTypeFunction.FILE
    override fun invoke(index: Int): Any? = contentType(items[index])
}
