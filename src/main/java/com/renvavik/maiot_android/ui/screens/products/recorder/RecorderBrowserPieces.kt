/*
 * The RCSP recorder page's pieces under the names runtime.ComposeLambda gives them: the folder bar's
 * back (RecorderFileAction: up one folder) and the page's back (RecorderScreenAction: up one folder
 * while browsing).
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel

class RecorderFileAction(private val viewModel: RecorderViewModel, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.navigateBack()
    }
}

class RecorderScreenAction(private val viewModel: RecorderViewModel, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.navigateBack()
    }
}
