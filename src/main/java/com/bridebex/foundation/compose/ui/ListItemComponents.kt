/*
 * Composable list rows and a landing-page card that share one look: each list row is a full-width
 * column on the primary background color, with a divider under its content. The rows take optional
 * callbacks. A null callback turns off clicking on the row while the row is still drawn. The
 * checkbox row turns a tap on the row into the negated current value. The landing item wraps an
 * icon, a title and an optional trailing text in a card, and a fixed spacer adds 64dp at the end
 * of a column.
 */
package com.bridebex.foundation.compose.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridebex.foundation.R

@Composable
fun SingleTextListItem(
    text: String,
    onClick: (() -> Unit)? = null
) {
    // The remember is keyed on onClick, so the wrapper lambda is rebuilt only when the callback
    // changes. The wrapper gives clickable a non-null lambda, and clickable is turned off when
    // onClick is null, so the null branch never runs from a tap.
    val clickAction: () -> Unit = remember(onClick) {
        { onClick?.invoke() }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick != null, onClick = clickAction)
            .background(colorResource(R.color.background_primary))
    ) {
        PrimaryText(
            modifier = Modifier.padding(16.dp),
            text = text
        )
        HorizontalDivider()
    }
}

@Composable
fun SingleTextRadioListItem(
    text: String,
    checked: Boolean,
    onClick: (() -> Unit)? = null
) {
    val clickAction: () -> Unit = remember(onClick) {
        { onClick?.invoke() }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick != null, onClick = clickAction)
            .background(colorResource(R.color.background_primary))
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(
                selected = checked,
                onClick = onClick
            )
            PrimaryText(
                modifier = Modifier.padding(16.dp),
                text = text
            )
        }
        HorizontalDivider()
    }
}

@Composable
fun SingleTextCheckListItem(
    text: String,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)? = null
) {
    // checked is a key because the lambda captures it. If the row showed false, a tap sends true.
    // Once the parent passes true back, the lambda is rebuilt and the next tap sends false.
    // Without the key, every tap would keep sending the first negation.
    val clickAction: () -> Unit = remember(onCheckedChange, checked) {
        { onCheckedChange?.invoke(!checked) }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onCheckedChange != null, onClick = clickAction)
            .background(colorResource(R.color.background_primary))
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weights 3.5 and 0.5 split the width left after unweighted children 7:1. In a
            // 320dp row the text slot gets 280dp, with its 16dp padding inside, and the checkbox
            // gets 40dp.
            PrimaryText(
                modifier = Modifier
                    .padding(16.dp)
                    .weight(3.5f),
                text = text
            )
            // The wrapper passes the box's new value through. The Checkbox always gets a non-null
            // callback, so it stays tappable, but when onCheckedChange is null a tap does nothing
            // and the shown state only follows checked.
            val onChange: (Boolean) -> Unit = remember(onCheckedChange) {
                { value: Boolean -> onCheckedChange?.invoke(value) }
            }
            Checkbox(
                modifier = Modifier
                    .weight(0.5f),
                checked = checked,
                onCheckedChange = onChange
            )
        }
        HorizontalDivider()
    }
}

@Composable
fun TwoLineTextListItem(
    title: String,
    content: String,
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.background_primary))
    ) {
        // This column is not clickable itself. Tap handling and the null case are left to
        // TwoLineButton.
        TwoLineButton(title = title, content = content, onClick = onClick)
        HorizontalDivider()
    }
}

@Composable
fun LandingPageItem(
    title: String,
    rightSideText: String?,
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The fill and padding are chained after the caller's modifier, so anything the caller sets is
    // applied first.
    StandardCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp),
        onClick = onClick
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = 12.dp,
                vertical = 16.dp
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = stringResource(R.string.content_description_nav_action_icon),
                modifier = Modifier
                    .size(28.dp),
                tint = colorResource(R.color.text_4)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = colorResource(R.color.text_3),
                        fontSize = 16.sp
                    )
                )
                // The trailing text is added only when it is non-null. SpaceBetween pushes it to
                // the end, and Top alignment lines up the tops of the two texts when one wraps.
                rightSideText?.let {
                    Text(
                        text = it,
                        style = TextStyle(
                            color = colorResource(R.color.text_3),
                            fontSize = 16.sp
                        )
                    )
                }
            }
        }
    }
}

@Composable
fun ColumnBottomSpacer() {
    // Adds 64dp of empty height, meant as the last child of a column.
    Spacer(Modifier.height(64.dp))
}
