/*
 * Robolectric Compose tests for list composables: rows that report taps through their handlers,
 * and LazyList switching between its empty state and its items. Events go into a list, so the test
 * can check the order in which callbacks ran.
 */
package com.bridebex.foundation.compose.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bridebex.foundation.ComponentActivityRule
import com.bridebex.foundation.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    @get:Rule(order = 0)
    val activityRule = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun listItemsReportTheirTapsAndStayInertWithoutAHandler() {
        val events = mutableListOf<String>()
        rule.setContent {
            Column {
                SingleTextListItem("Read only")
                SingleTextCheckListItem("Lights", checked = false) { events += "check $it" }
                LandingPageItem("Inspections", "3", R.drawable.ic_action_info) { events += "landing" }
            }
        }
        // A row given no handler reports itself as not enabled, so it cannot be tapped.
        rule.onNodeWithText("Read only").assertIsNotEnabled()
        // The row starts with checked = false, so a tap reports the new value and records check
        // true.
        rule.onNodeWithText("Lights").performClick()
        rule.onNodeWithText("Inspections").performClick()
        // The order matches the taps; the read-only row added nothing.
        assertEquals(listOf("check true", "landing"), events)
    }

    @Test
    fun lazyListShowsTheEmptyStateInsteadOfItsContent() {
        rule.setContent {
            // With isEmpty = true the title and message are shown and the item content is not
            // composed at all.
            LazyList(isEmpty = true, emptyTitle = "No trips", emptyMessage = "Start driving") {
                item { Text("Trip 1") }
            }
        }
        rule.onNodeWithText("No trips").assertIsDisplayed()
        rule.onNodeWithText("Start driving").assertIsDisplayed()
        rule.onNodeWithText("Trip 1").assertDoesNotExist()
    }

    @Test
    fun lazyListShowsItsItemsWhenNotEmpty() {
        rule.setContent {
            // isEmpty is left at its default here, and the assertions show the items are displayed
            // while the empty title is not.
            LazyList(emptyTitle = "No trips") { item { Text("Trip 1") } }
        }
        rule.onNodeWithText("Trip 1").assertIsDisplayed()
        rule.onNodeWithText("No trips").assertDoesNotExist()
    }
}
