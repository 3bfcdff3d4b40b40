package com.bridebex.foundation.compose.ui

import androidx.annotation.ColorRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bridebex.foundation.R
import com.bridebex.foundation.compose.components.EmptyState

/**
 * textSize is in sp and sets the item text. The bullet is drawn 4sp larger, so the default of 14
 * gives an 18sp bullet. An empty listItems yields an empty Column.
 */
@Composable
fun BulletList(
    listItems: List<String>,
    modifier: Modifier = Modifier,
    itemModifier: Modifier = Modifier,
    textSize: Int = 14,
    @ColorRes colorRes: Int = R.color.text_3
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Loop through the list of items
        listItems.forEach { item ->
            Row(modifier = itemModifier, verticalAlignment = Alignment.CenterVertically) {
                // Pinning the bullet to the top keeps it level with the first line when the item
                // text wraps. Without this it would be centred against the whole row.
                Box(modifier = Modifier.align(Alignment.Top), contentAlignment = Alignment.TopStart) {
                    // Custom text style for the bullet point with larger font size
                    val bulletPointStyle = TextStyle(
                        color = colorResource(colorRes),
                        fontSize = (textSize + 4).sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(text = "\u2022", style = bulletPointStyle) // Bullet point character
                }

                // Display the list item text with padding to separate from the bullet
                Text(
                    text = item,
                    modifier = Modifier.padding(start = 8.dp), // Space between bullet and text
                    style = TextStyle(
                        color = colorResource(colorRes),
                        fontSize = textSize.sp
                    )
                )
            }
        }
    }
}

/**
 * A composable that displays a LazyColumn with support for an empty state.
 *
 * @param modifier The modifier to apply to the outer Column.
 * @param isEmpty Boolean flag indicating whether the list is empty.
 * @param emptyTitle The title to display when the list is empty (optional).
 * @param emptyMessage The message to display when the list is empty (optional).
 * @param topPadding Height of the spacer at the top of the list.
 * @param bottomPadding Height of the spacer at the bottom of the list.
 * @param renderListContent The LazyColumn content to display when the list is not empty.
 */
@Composable
fun LazyList(
    modifier: Modifier = Modifier,
    isEmpty: Boolean = false,
    emptyTitle: String? = null,
    emptyMessage: String? = null,
    topPadding: Dp = 0.dp,
    bottomPadding: Dp = 64.dp,
    renderListContent: LazyListScope.() -> Unit
) {
    // EmptyState is called on every pass with the flag and decides its own output. Only the
    // LazyColumn depends on isEmpty here.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Display empty state if the list is empty
        EmptyState(isEmpty, emptyTitle, emptyMessage)

        // Display LazyColumn if the list is not empty
        if (!isEmpty) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
            ) {
                // Add a spacer at the top of the list
                item(key = "spacer-top") {
                    // The spacers are list items, so they scroll with the content. A zero
                    // topPadding still adds a zero-height item.
                    Spacer(modifier = Modifier.height(topPadding))
                }

                // The caller's items sit between the two spacer items. Their keys must differ from
                // "spacer-top" and "spacer-bottom", because LazyColumn keys must be unique. This
                // lambda is never called while isEmpty is true.
                renderListContent()

                // Add a spacer at the bottom of the list
                item(key = "spacer-bottom") {
                    // By default this leaves 64.dp of scrollable space after the last item.
                    Spacer(modifier = Modifier.height(bottomPadding))
                }
            }
        }
    }
}
