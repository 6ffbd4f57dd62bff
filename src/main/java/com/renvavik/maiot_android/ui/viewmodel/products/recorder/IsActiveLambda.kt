/*
 * Exposes the view model's isActive flag as a suspending call.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

/**
 * 返回视图模型的活跃状态
 */
class IsActiveLambda(
    private val viewModel: RecorderViewModel2
) {
    suspend operator fun invoke(): Boolean = viewModel.isActive()
}
