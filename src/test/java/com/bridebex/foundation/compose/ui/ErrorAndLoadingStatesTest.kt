/*
 * Robolectric Compose tests for ErrorStateComponent and LoadingIndicator. The error tests share a
 * MutableState<String> for the message with the component. The test changes the input or the
 * message state from outside, then checks both that state and what is displayed.
 */
package com.bridebex.foundation.compose.ui

import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.bridebex.foundation.ComponentActivityRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorAndLoadingStatesTest {
    @get:Rule(order = 0)
    val activityRule = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun errorClearsOnceTheValueIsAccepted() {
        val odometer = mutableStateOf("")
        val error = mutableStateOf("Required")
        rule.setContent {
            // The validator passed in here accepts any non-empty value, so the empty starting
            // odometer leaves the Required message in place.
            ErrorStateComponent(odometer.value, error, { it.isNotEmpty() }) { Text("Odometer") }
        }
        rule.onNodeWithText("Required").assertIsDisplayed()
        odometer.value = "12000"
        // waitForIdle lets recomposition pick up the new value before the cleared error is
        // checked.
        rule.waitForIdle()
        // Once the value passes the validator, the component writes an empty string into the error
        // state, and the message disappears.
        assertEquals("", error.value)
        rule.onNodeWithText("Required").assertDoesNotExist()
    }

    @Test
    fun plainErrorShowsOnlyANonBlankMessage() {
        val error = mutableStateOf(" ")
        rule.setContent { ErrorStateComponent(error) { Text("Notes") } }
        rule.onNodeWithText("Notes").assertIsDisplayed()
        // A message that is a single space counts as blank, so it is not shown, although the
        // wrapped content still is.
        rule.onNodeWithText(" ").assertDoesNotExist()
        error.value = "Too long"
        // A non-blank message set later shows up without rebuilding the content.
        rule.onNodeWithText("Too long").assertIsDisplayed()
    }

    @Test
    fun loadingIndicatorIsAnIndeterminateProgress() {
        rule.setContent { LoadingIndicator() }
        // The indicator is matched by its semantics, an indeterminate range, rather than by any
        // fixed progress value.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertIsDisplayed()
    }
}
