package com.renvavik.maiot_android.ui.screens.profile

class ItemEntryContentTypeMapper(private val items: List<Any?>) : (Int) -> Any? {
    private val contentType: (Any?) -> Any? = ListContentTypes.displayCards
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
