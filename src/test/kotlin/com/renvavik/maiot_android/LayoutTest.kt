package com.renvavik.maiot_android

import androidx.activity.ComponentActivity
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.renvavik.maiot_android.ui.components.layouts.agreementRow
import com.renvavik.maiot_android.ui.components.layouts.authScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shared sign-in layouts (ui/components/layouts/AuthLayouts.kt) as the login screen lays them out. */
@RunWith(RobolectricTestRunner::class)
class LayoutTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    // The language selector opens its menu; a pick reports the language code and closes the menu.
    @Test
    fun signInLanguageMenuReportsThePickedCode() {
        var picked: String? = null
        rule.setContent { authScreen(null, null, "zh", { picked = it }, null, currentComposer, 0) }
        rule.onNodeWithText("语言").performClick()
        rule.onNodeWithText("English").performClick()
        rule.waitForIdle()
        assertEquals("en", picked)
        assertEquals(0, rule.onAllNodes(androidx.compose.ui.test.hasText("한국어")).fetchSemanticsNodes().size)
    }

    // The agreement row: the box toggles the agreement, the two links open their documents.
    @Test
    fun agreementRowTogglesAndOpensTheDocuments() {
        val events = mutableListOf<String>()
        rule.setContent { agreementRow(false, { events += "agreed=$it" }, { events += "terms" }, { events += "privacy" }, null, currentComposer, 0) }
        rule.onAllNodes(hasClickAction())[0].performClick() // the box comes first in the row
        rule.onNodeWithText("《用户协议》").performClick()
        rule.onNodeWithText("《隐私政策》").performClick()
        assertEquals(listOf("agreed=true", "terms", "privacy"), events)
    }
}
