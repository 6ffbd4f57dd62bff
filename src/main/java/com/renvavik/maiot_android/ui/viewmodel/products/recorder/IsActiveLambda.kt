/*
 * Exposes the view model's isActive flag as a suspending call.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

// These pieces run on the RCSP view model; RecorderViewModel2.kt is the first commit's other form of it
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel as RecorderViewModel2

/**
 * 返回视图模型的活跃状态
 */
class IsActiveLambda(
    private val viewModel: RecorderViewModel2
) {
    suspend operator fun invoke(): Boolean = viewModel.isActive()
}
