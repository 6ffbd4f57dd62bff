/* The record detail's tab row selection (RecorderPanelContent case 3 builds kind 0): the chosen tab becomes the detail state's tab. */
package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import kotlinx.coroutines.flow.update

@Suppress("UNUSED_PARAMETER")
fun RecordDetailCallbacks(viewModel: RecordDetailViewModel, kind: Int): (Int) -> Unit = { index -> viewModel.uiState.update { it.copy(activeTab = index) } }
