package com.renvavik.maiot_android

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordDetailScreen
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import kotlinx.coroutines.launch
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P3: the record detail page shows its view model's UiEvents on the HUD (CollectRecorderEvents). */
@RunWith(RobolectricTestRunner::class)
class RecorderEventsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun anEmptySuccessShowsTheSharedOperationText() {
        val vm = RecordDetailViewModel()
        compose.setContent { RecordDetailScreen("none", {}, {}, vm) }
        compose.waitForIdle()
        vm.viewModelScope.launch { vm.emitPolishCompleted() }
        val text = TestSupport.app.getString(R.string.common_operation_success)
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    }
}
