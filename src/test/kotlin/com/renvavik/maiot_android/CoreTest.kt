/*
 * Checks that pulling home's list down re-syncs the account. Two owned recorder cards are drawn,
 * then the shared backend drops one card and its machine. A swipe refreshes the list, after which
 * both the screen and the local database keep only the other card.
 */
package com.renvavik.maiot_android

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import com.renvavik.maiot_android.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Passes true for useUnmergedTree, so tags on nodes merged into a parent are still found.
     */
    private fun drawn(tag: String) = rule.onAllNodesWithTag(tag, true).fetchSemanticsNodes().isNotEmpty()

    // The account sync stores what the server lists and drops the rest: a card and machine
    // unbound elsewhere leave home and the database when the list is pulled down
    @Test
    fun accountSyncStoresWhatTheServerListsAndDropsTheRest() {
        val home = HomeTest().apply { setUp() }
        val kept = home.productWithIcon("luyinb.png").also { home.own(it) }
        // Its own call gives a second, distinct code, and each card's tag is "card:card-" plus
        // that code.
        val dropped = home.productWithIcon("luyinb.png").also { home.own(it) }
        ActivityScenario.launch(MainActivity::class.java).use {
            HomeTest.waitFor { drawn("card:card-$kept") && drawn("card:card-$dropped") }
            // Removes both the card and the machine, so the next server list has neither.
            TestSupport.backend.removeCard(home.phone, "card-$dropped")
            TestSupport.backend.removeMachine(home.phone, dropped)
            // Ends the swipe 600 px below the card, far enough to start pull-to-refresh.
            rule.onNodeWithTag("card:card-$kept").performTouchInput { swipeDown(endY = bottom + 600f) }
            HomeTest.waitFor { rule.waitForIdle(); !drawn("card:card-$dropped") && drawn("card:card-$kept") }
        }
        // Reads the machines once the activity has closed; exactly the kept code must remain.
        val machines = runBlocking { AppDatabase.l(TestSupport.app).deviceDao().getAllMachines() }
        assertEquals(listOf(kept), machines.map { it.machineCode })
    }
}
