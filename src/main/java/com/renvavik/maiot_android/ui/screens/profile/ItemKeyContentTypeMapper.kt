package com.renvavik.maiot_android.ui.screens.profile

class ItemKeyContentTypeMapper(private val items: List<Any?>) : (Int) -> Any? {
    private val contentType: (Any?) -> Any? = ListContentTypes.logLines
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
