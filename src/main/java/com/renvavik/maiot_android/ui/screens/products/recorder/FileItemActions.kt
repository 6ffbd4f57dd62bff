package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener
import com.renvavik.maiot_android.utils.OtgFileItem

/** A tap on an OTG folder row (RecorderItemContent, kind 0): the listener opens the folder. */
class FileItemActions(private val listener: RecorderListener, private val item: OtgFileItem, private val kind: Int) : () -> Unit {
    override fun invoke() {
        listener.select(item)
    }
}
