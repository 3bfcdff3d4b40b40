/*
 * Robolectric Compose tests for the text components. They cover TwoLineButton's two separate click
 * targets, DisclosureText opening, and a Toast that hides itself after a set time on the test
 * clock. They also cover both forms of TextWithLinks: one passes a tapped link's URL to a
 * callback, the other starts a view intent from the activity.
 */
package com.bridebex.foundation.compose.ui

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextStyle
import com.bridebex.foundation.ComponentActivityRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TextComponentsTest {
    @get:Rule(order = 0)
    val activityRule = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun twoLineButtonReportsTheRowClickAndTheInfoClickApart() {
        var clicks = 0
        var infoClicks = 0
        rule.setContent {
            TwoLineButton("Truck", "T-100", onInfoClick = { infoClicks++ }, onClick = { clicks++ })
        }
        // Tapping the subtitle counts as the row click, separate from the info icon's click; each
        // counter ends at 1.
        rule.onNodeWithText("T-100").performClick()
        rule.onNodeWithContentDescription("information").performClick()
        assertEquals(1, clicks)
        assertEquals(1, infoClicks)
    }

    @Test
    fun disclosureTextShowsItsContentOnlyWhenOpen() {
        val open = mutableStateOf(false)
        rule.setContent {
            DisclosureText("Less", "More", open) { Text("Details") }
        }
        rule.onNodeWithText("Details").assertDoesNotExist()
        // While closed, the toggle shows the closed label with a + prefix; once open, it shows the
        // other label with a - prefix, and the content appears.
        rule.onNodeWithText("+ More").performClick()
        rule.onNodeWithText("Details").assertIsDisplayed()
        rule.onNodeWithText("- Less").assertIsDisplayed()
    }

    @Test
    fun toastHidesItselfAfterItsDuration() {
        val visible = mutableStateOf(true)
        // visibleDurationSeconds = 1f keeps the toast up for one second.
        rule.setContent { Toast(visible, "Saved", visibleDurationSeconds = 1f) }
        rule.onNodeWithText("Saved").assertIsDisplayed()
        // Advancing the compose main clock by 1500 ms goes past that one second; waitForIdle then
        // lets the state change and recomposition settle.
        rule.mainClock.advanceTimeBy(1500)
        rule.waitForIdle()
        // The toast clears the visible state it was given, and its text leaves the tree.
        assertFalse(visible.value)
        rule.onNodeWithText("Saved").assertDoesNotExist()
    }

    @Test
    fun textWithLinksGivesTheTappedLinksUrl() {
        val clicked = mutableListOf<String>()
        rule.setContent {
            // The pair links the word terms to its URL, and tapping that word passes the URL to
            // the callback.
            TextWithLinks("terms", arrayOf("terms" to "https://example.com/terms")) { clicked += it }
        }
        // Robolectric lays text out one pixel a character, so the tap goes to the first one.
        rule.onNodeWithText("terms").performTouchInput { click(Offset(0.5f, centerY)) }
        assertEquals(listOf("https://example.com/terms"), clicked)
    }

    @Test
    fun linkifiedTextOpensAWebLinkInACustomTab() {
        rule.setContent { TextWithLinks(rule.activity, "https://example.com", TextStyle.Default) }
        // The same tap on the first character as above, this time on text that is itself a web
        // address.
        rule.onNodeWithText("https://example.com").performTouchInput { click(Offset(0.5f, centerY)) }
        // Robolectric's activity shadow records the started intent: an ACTION_VIEW whose data is
        // the tapped address.
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.com", started.dataString)
    }
}
