package com.renvavik.maiot_android.ui.components

import com.renvavik.maiot_android.utils.OtgFileItem

/** Item-to-key functions of the app's lazy lists, one class picked by kind; kind 23: a files-tab row by its file's path. */
class PageTitleLikeFunction(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = when (kind) {
        else -> (item as OtgFileItem).file.absolutePath
    }
}
