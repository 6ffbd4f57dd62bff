package com.renvavik.maiot_android.ui.screens.products.recorder

/** The shared content-type function RecorderContentTypeLambda reads: every row of one type, so null. */
object GuardrailRule {
    @JvmField
    val itemContentType: (Any?) -> Any? = NullResultFunction.variant2
}
