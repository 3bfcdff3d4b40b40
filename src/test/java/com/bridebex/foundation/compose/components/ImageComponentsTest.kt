/*
 * Robolectric Compose tests for the image components: how VerticalGrid fills its rows, how an
 * ImageOrVideoGrid cell handles a click and shows a video's length, and the camera tile at the end
 * of ScrollableImageRow. Each test sets content on the compose rule and finds nodes by text,
 * content description or click action. It then checks their bounds or what their callbacks
 * recorded. activityRule runs first (order 0), so the ComponentActivity that the compose rule
 * launches is already registered.
 */
package com.bridebex.foundation.compose.components

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.bridebex.foundation.ComponentActivityRule
import com.bridebex.foundation.R
import com.bridebex.foundation.compose.ui.VerticalGrid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageComponentsTest {
    @get:Rule(order = 0)
    val activityRule = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun gridFillsEachRowWithAsManyCellsAsFit() {
        rule.setContent {
            // At 200 dp wide with 64 dp cells, three cells fit a row (3 × 64 = 192, while 4 × 64 =
            // 256 is too wide), so cells 1 to 3 share the first row and cell 4 wraps to the
            // second.
            Box(Modifier.width(200.dp)) {
                VerticalGrid((1..4).toList(), 64.dp, centeredRows = false) { Text("cell $it") }
            }
        }
        val first = rule.onNodeWithText("cell 1").getUnclippedBoundsInRoot()
        val third = rule.onNodeWithText("cell 3").getUnclippedBoundsInRoot()
        val fourth = rule.onNodeWithText("cell 4").getUnclippedBoundsInRoot()
        assertEquals(first.top, third.top)
        // With centeredRows = false, the third cell sits exactly two cell widths, 2 × 64 = 128 dp,
        // to the right of the first.
        assertEquals(first.left + 128.dp, third.left)
        // Cell 4 starts the second row, so it lines up with cell 1 on the left but sits lower.
        assertEquals(first.left, fourth.left)
        assertTrue(fourth.top > first.top)
    }

    @Test
    fun gridItemGivesItsImageOnClickAndAVideoShowsItsDuration() {
        val clicked = mutableListOf<String>()
        rule.setContent {
            ImageOrVideoGrid(
                listOf(ImageOrVideoData("file:///none/clip.jpg", isVideo = true, videoDurationSeconds = 75)),
                onImageClicked = { clicked += it.thumbUrl }
            )
        }
        // A videoDurationSeconds of 75 is shown as 1:15, one minute and fifteen seconds.
        rule.onNodeWithText("1:15").assertExists()
        rule.onNode(hasClickAction()).performClick()
        // The click callback receives the item's data, and the test records its thumbUrl to show
        // the right item was passed.
        assertEquals(listOf("file:///none/clip.jpg"), clicked)
    }

    @Test
    fun imageRowEndsWithTheCameraTileWhenImagesCanBeAdded() {
        var adds = 0
        rule.setContent { ScrollableImageRow(listOf("file:///none/a.jpg"), onAddImageSelected = { adds++ }) }
        // The camera tile is found by the upload_image string, read from the activity so the match
        // uses the resource text; one tap must call onAddImageSelected once.
        rule.onNodeWithContentDescription(rule.activity.getString(R.string.upload_image)).performClick()
        assertEquals(1, adds)
    }
}
