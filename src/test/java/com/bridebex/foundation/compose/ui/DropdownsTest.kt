/*
 * Robolectric Compose tests for the dropdown composables. Each test drives a dropdown by tapping
 * its icon or label and then an option. It then reads back the MutableState the composable was
 * given to see what was stored. TwoLineDropDownMenu is tested with an index state, and, through
 * getTitle, with a state holding the picked object. OutlinedDropDownList writes an index and also
 * reports the picked text to its callback.
 */
package com.bridebex.foundation.compose.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bridebex.foundation.ComponentActivityRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DropdownsTest {
    @get:Rule(order = 0)
    val activityRule = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun twoLineDropDownStoresThePickedIndexAndShowsIt() {
        val index = mutableStateOf(0)
        rule.setContent { TwoLineDropDownMenu("Trip type", listOf("Pre-trip", "Post-trip"), index) }
        // Index 0 selects the first option, so Pre-trip shows before any tap.
        rule.onNodeWithText("Pre-trip").assertIsDisplayed()
        // Tapping the node described as icon opens the menu, so that an option can then be tapped.
        rule.onNodeWithContentDescription("icon").performClick()
        rule.onNodeWithText("Post-trip").performClick()
        // Post-trip is second in the list, so the stored index is 1, and it becomes the displayed
        // selection.
        assertEquals(1, index.value)
        rule.onNodeWithText("Post-trip").assertIsDisplayed()
    }

    @Test
    fun typedDropDownPicksTheOptionWithTheChosenTitle() {
        data class Distance(val id: Int, val name: String)
        val units = listOf(Distance(1, "Miles"), Distance(2, "Kilometres"))
        val selected = mutableStateOf(units[0])
        // getTitle maps each Distance to its name, which is the text the test taps; the state then
        // holds the whole Distance object, not an index.
        rule.setContent { TwoLineDropDownMenu("Units", units, selected, getTitle = { it.name }) }
        rule.onNodeWithContentDescription("icon").performClick()
        rule.onNodeWithText("Kilometres").performClick()
        assertEquals(units[1], selected.value)
    }

    @Test
    fun outlinedDropDownOpensOnTapAndReportsThePick() {
        val index = mutableStateOf<Int?>(null)
        val picked = mutableListOf<String>()
        rule.setContent { OutlinedDropDownList("Trailer", listOf("T1", "T2"), index) { picked += it } }
        // The options do not exist in the tree until the list is opened.
        rule.onNodeWithText("T2").assertDoesNotExist()
        // The first node with the label text is tapped to open the list.
        rule.onAllNodesWithText("Trailer")[0].performClick()
        rule.onNodeWithText("T2").performClick()
        assertEquals(1, index.value)
        // Picking T2 both stores index 1 and passes the text T2 to the callback once.
        assertEquals(listOf("T2"), picked)
    }
}
