@file:JvmName("RecorderActionSupport")

package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.CheckAiPolishPermissionJob
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.emitInitialState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RestartEngineLambda
import kotlinx.coroutines.launch

/** RecorderActions' state step once the models are in: the download dialog closes with nothing left to fetch. */
fun closeModelDownload(state: RecorderUiState): RecorderUiState = state.copy(showModelDownload = false, modelsToDownload = emptyList())

/** RecorderActions' engine restart: RestartEngineLambda on the view model's scope. */
fun restartEngine(viewModel: BaseRecorderViewModel) = viewModel.viewModelScope.launch { RestartEngineLambda(viewModel)() }

/** RecorderViewModelAction's state step: the upgrade dialog closes. */
fun withoutUpgradeDialog(state: RecordUiState): RecordUiState = state.copy(showUpgradeDialog = false)

/** RecorderViewModelAction kind 1's state step: the polished text is shown or hidden. */
fun withShowPolished(state: RecordUiState, showPolished: Boolean): RecordUiState = state.copy(showPolished = showPolished)

/** What the detail page's EmitInitialStateSuspend emits, launched on the view model's scope: the loading indicator is dismissed. */
fun emitInitialState(viewModel: RecordDetailViewModel) = viewModel.viewModelScope.launch { viewModel.emitInitialState() }

/** RecorderViewModelAction kind 2's job: CheckAiPolishPermissionJob on the view model's scope. */
fun checkAiPolish(viewModel: RecordDetailViewModel, content: String) = viewModel.viewModelScope.launch { CheckAiPolishPermissionJob(viewModel, content).run() }
