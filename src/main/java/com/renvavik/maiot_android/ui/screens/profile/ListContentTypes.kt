/*
 * The content types of the profile's lazy lists (scanned Bluetooth devices, display cards, log
 * lines): every item of a list shares one type, so each is a function that gives null.
 */
package com.renvavik.maiot_android.ui.screens.profile

object ListContentTypes {
    val bluetoothDevices: (Any?) -> Any? = ContentTypeFunction.contentType9
    val displayCards: (Any?) -> Any? = ContentTypeFunction.contentType10
    val logLines: (Any?) -> Any? = ContentTypeFunction.contentType11
}

/** The content type ItemContentTypeLambda reads. */
object ProfileLambdas {
    val contentType: (Any?) -> Any? = ContentTypeFunction.contentType12
}
