/*
 * Robolectric Compose tests for the button and toolbar composables: which buttons react to clicks,
 * and how a toolbar's navigation icon calls its back handler. The activity registration rule runs
 * before the compose rule.
 */
package com.bridebex.foundation.compose.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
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
class ButtonsAndToolbarsTest {
    @get:Rule(order = 0)
    val activityRule = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun buttonsClickWhenEnabledOnly() {
        var clicks = 0
        rule.setContent {
            Column {
                RoundedPrimaryButton("Save") { clicks++ }
                FlatPrimaryButton("Send", enabled = false) { clicks++ }
                FabButton { clicks++ }
            }
        }
        // The buttons display their labels upper-cased, so the label "Save" is found as "SAVE".
        rule.onNodeWithText("SAVE").performClick()
        rule.onNodeWithText("SEND").assertIsNotEnabled()
        // The FAB is picked as the clickable node whose content description is empty; the expected
        // total of 2 is the Save click plus this one, with the disabled Send adding nothing.
        rule.onNode(hasClickAction() and hasContentDescription("")).performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun toolbarNavIconCallsBackAndPlainToolbarCanHideIt() {
        var backs = 0
        rule.setContent {
            Column {
                Toolbar("Trips") { backs++ }
                // With navIcon = null this toolbar shows no navigation icon, so the only node
                // described as navigate belongs to the Toolbar above.
                PlainToolbar("Settings", navIcon = null) { backs++ }
            }
        }
        rule.onNodeWithText("Settings").assertExists()
        rule.onNodeWithContentDescription("navigate").performClick()
        // Only the one icon tap reaches a back handler, so backs ends at 1.
        assertEquals(1, backs)
    }
}
