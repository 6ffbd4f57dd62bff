@file:JvmName("RecorderActionSupport")

package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RestartEngineLambda
import kotlinx.coroutines.launch

/** RecorderActions' state step once the models are in: the download dialog closes with nothing left to fetch. */
fun closeModelDownload(state: RecorderUiState): RecorderUiState = state.copy(showModelDownload = false, modelsToDownload = emptyList())

/** RecorderActions' engine restart: RestartEngineLambda on the view model's scope. */
fun restartEngine(viewModel: BaseRecorderViewModel) = viewModel.viewModelScope.launch { RestartEngineLambda(viewModel)() }
