/*
 * Robolectric Compose tests for the selection controls: checkbox, radio group, switch and slider.
 * Where a control takes a MutableState, the test reads that state back after a click or semantics
 * action. RadioGroup takes only the current id, so it reports taps through a callback, and the
 * test writes the reported id into its own state.
 */
package com.bridebex.foundation.compose.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.bridebex.foundation.ComponentActivityRule
import com.bridebex.foundation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectionControlsTest {
    @get:Rule(order = 0)
    val activityRule = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun checkboxRowTogglesItsStateAndReportsTheNewValue() {
        val checked = mutableStateOf(false)
        val reported = mutableListOf<Boolean>()
        rule.setContent { StandardCheckbox("Defects found", checked) { reported += it } }
        // The tap lands on the label text and still toggles the checkbox, so the whole row
        // responds, not only the box.
        rule.onNodeWithText("Defects found").performClick()
        assertTrue(checked.value)
        // The callback receives the new value, true, exactly once.
        assertEquals(listOf(true), reported)
        // The single toggleable node now reports on, matching the state.
        rule.onNode(isToggleable()).assertIsOn()
    }

    @Test
    fun radioGroupReportsTheTappedItemsId() {
        val selected = mutableStateOf("a")
        rule.setContent {
            RadioGroup(listOf(RadioItemData("Truck", "a"), RadioItemData("Trailer", "b")), selected.value) {
                selected.value = it
            }
        }
        // The callback receives the tapped item's id, b, not its label.
        rule.onNodeWithText("Trailer").performClick()
        assertEquals("b", selected.value)
    }

    @Test
    fun switchRowTogglesAndADisabledOneShowsItsStateAsText() {
        val on = mutableStateOf(false)
        rule.setContent {
            Column {
                AppSwitch("Dark map", on)
                // This switch is disabled and has showStateText, so it shows its state, here a
                // fresh true state, as text.
                AppSwitch("Locked", mutableStateOf(true), enabled = false, showStateText = true)
            }
        }
        rule.onNodeWithText("Dark map").performClick()
        assertTrue(on.value)
        // That text is the generic_on string, read through the activity so the match uses the
        // resource.
        rule.onNodeWithText(rule.activity.getString(R.string.generic_on)).assertExists()
    }

    @Test
    fun sliderWritesTheNewValueBack() {
        val value = mutableStateOf(0f)
        rule.setContent { AppSlider(0f..10f, value) }
        // The slider is driven through its SetProgress semantics action with 4 instead of a drag,
        // and the component must write 4 into value.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(4f) }
        assertEquals(4f, value.value)
    }
}
