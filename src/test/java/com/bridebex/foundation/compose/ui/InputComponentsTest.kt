/*
 * Robolectric Compose tests for the text input composables. Each field is found through its
 * set-text semantics or a content description. The field value lives in state that the composable
 * reads and writes back through its change callback, so an edit shows only if the component passed
 * it on. The tests cover the length limit and the counter shown while focused, the info icon
 * handler, digit input, and the autocomplete popup.
 */
package com.bridebex.foundation.compose.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.bridebex.foundation.ComponentActivityRule
import com.bridebex.foundation.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputComponentsTest {
    @get:Rule(order = 0)
    val activityRule = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun maxLengthDropsALongerEditAndCountsWhileFocused() {
        var value by mutableStateOf("")
        rule.setContent { TitleInputText("Name", value, maxLength = 5) { value = it } }
        // Clicking focuses the field, and the n / max counter is shown while it has focus.
        rule.onNode(hasSetTextAction()).performClick()
        rule.onNodeWithText("0 / 5").assertIsDisplayed()
        // Six characters exceed maxLength 5, so the edit is dropped and the callback never sets
        // value.
        rule.onNode(hasSetTextAction()).performTextReplacement("abcdef")
        assertEquals("", value)
        rule.onNode(hasSetTextAction()).performTextReplacement("abc")
        assertEquals("abc", value)
        // Three accepted characters make the counter read 3 / 5.
        rule.onNodeWithText("3 / 5").assertIsDisplayed()
    }

    @Test
    fun infoIconBesideTheFieldCallsItsHandler() {
        var infoClicks = 0
        rule.setContent {
            InputTextWithInfoIcon("Odometer", "", infoButtonClick = { infoClicks++ }, onInputChanged = {})
        }
        // The icon is found by the input_info_icon_description string, read from the activity.
        rule.onNodeWithContentDescription(rule.activity.getString(R.string.input_info_icon_description)).performClick()
        assertEquals(1, infoClicks)
    }

    @Test
    fun numberInputPassesTypedDigitsOn() {
        var value by mutableStateOf("")
        rule.setContent { NumberInputText("Quantity", value) { value = it } }
        rule.onNode(hasSetTextAction()).performTextInput("42")
        // Typed into the empty field, 42 reaches the callback whole.
        assertEquals("42", value)
    }

    @Test
    fun autoCompleteOpensOnTypingAndClosesOnAPick() {
        val valueState = mutableStateOf("")
        rule.setContent {
            // Each item's content receives a close callback; this one writes the item into
            // valueState and then closes the popup, which the last assertion depends on.
            AutoCompleteInput(
                label = "City",
                valueState = valueState,
                autocompleteItems = listOf("Paris", "Porto"),
                itemKey = { it },
            ) { item, close ->
                Text(item, Modifier.clickable { valueState.value = item; close() })
            }
        }
        rule.onNodeWithText("Porto").assertDoesNotExist()
        // Typing into the field opens the suggestion list.
        rule.onNode(hasSetTextAction()).performTextInput("P")
        rule.onNodeWithText("Porto").performClick()
        assertEquals("Porto", valueState.value)
        // Paris is gone after the pick because close() shut the whole list.
        rule.onNodeWithText("Paris").assertDoesNotExist()
    }
}
