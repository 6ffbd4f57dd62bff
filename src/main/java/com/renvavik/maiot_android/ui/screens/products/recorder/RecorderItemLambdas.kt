package com.renvavik.maiot_android.ui.screens.products.recorder

/** The shared content-type function ItemContentTypeLambda2 reads: every row of one type, so null. */
object RecorderItemLambdas {
    @JvmField
    val contentType: (Any?) -> Any? = NullResultFunction.variant1
}
