/*
 * Supplies Jetpack Compose text pieces that share fixed sizes and resource colours, and the list
 * rows and widgets built from them. The row composables (two- and three-line buttons) build their
 * title and content from PrimaryText, SecondaryText and DisabledText, and use TextWithInfoButton
 * for an optional info icon. Toast and DisclosureText do not own their visibility: the caller
 * passes a MutableState, both read it, and both write it back (Toast hides itself after a delay,
 * DisclosureText flips it on each click). The two TextWithLinks overloads turn spans of a string
 * into click targets, one by explicit phrase-to-url pairs and one by linkify over the whole text.
 */
package com.bridebex.foundation.compose.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridebex.foundation.R
import com.bridebex.foundation.compose.extensions.emailClick
import com.bridebex.foundation.compose.extensions.linkify
import com.bridebex.foundation.compose.extensions.phoneClick
import com.bridebex.foundation.compose.extensions.urlClick
import com.bridebex.foundation.navigation.ChromeTabs
import kotlinx.coroutines.delay

@Composable
fun PrimaryText(
    text: String,
    modifier: Modifier = Modifier,
    weight: FontWeight? = null,
    color: Color? = null,
    align: TextAlign? = null
) {
    // A null weight leaves fontWeight unspecified in the style, and a null colour or alignment
    // falls back to the primary text colour resource and Start.
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            color = color ?: colorResource(id = R.color.text_primary),
            fontSize = 16.sp,
            fontWeight = weight
        ),
        textAlign = align ?: TextAlign.Start
    )
}

@Composable
fun TextWithInfoButton(onClick: (() -> Unit)? = null, text: @Composable () -> Unit) {

    // Without a handler only the text is emitted, with no spacer or icon, so the layout matches
    // plain text.
    if (onClick == null) {
        text()
    } else {
        Row(verticalAlignment = Alignment.CenterVertically) {
            text()
            Spacer(modifier = Modifier.width(8.dp))
            IconButton(onClick = onClick, modifier = Modifier.size(24.dp)) {
                Icon(painterResource(R.drawable.baseline_info_outline_24), "information", tint = colorResource(id = R.color.text_1))
            }
        }
    }
}

@Composable
fun SecondaryText(
    text: String,
    modifier: Modifier = Modifier,
    weight: FontWeight = FontWeight.Normal,
    color: Color? = null,
    fontSize: Int = 14,
    align: TextAlign? = null,
) {
    // Unlike PrimaryText, weight has a non-null default of Normal, and fontSize is a plain Int
    // turned into sp, so 14 becomes 14.sp.
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            color = color ?: colorResource(id = R.color.text_secondary),
            fontSize = fontSize.sp,
            fontWeight = weight
        ),
        textAlign = align ?: TextAlign.Start
    )
}

@Composable
fun TertiaryText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color? = null,
    fontSize: Int = 12,
) {
    // Colour and size are passed to Text directly rather than through a TextStyle.
    Text(
        text = text,
        modifier = modifier,
        color = color ?: colorResource(id = R.color.text_1),
        fontSize = fontSize.sp
    )
}

@Composable
fun PillText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    color: Color? = null,
) {
    // The border is drawn before the padding, so the 6 by 1 dp gap sits inside the outline. A
    // caller style replaces the whole default, including its colour, while the border colour is
    // controlled only by color.
    Text(
        text = text,
        modifier = modifier
            .border(1.dp, color = color ?: Color.LightGray, shape = RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 1.dp),
        style = style ?: TextStyle(colorResource(R.color.text_secondary), fontSize = 14.sp),
    )
}

@Composable
fun Toast(
    visible: MutableState<Boolean>,
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.DarkGray,
    visibleDurationSeconds: Float = 2f,
    ) {

    // The effect only exists while visible is true. Setting it false removes the effect, so
    // setting it true again starts a fresh timer instead of reusing the old one.
    if (visible.value) {
        LaunchedEffect(Unit) {
            // Seconds become milliseconds here: the default 2f gives 2000 ms and 0.5f gives 500
            // ms. The fraction is dropped by toLong, so 1.0005f gives 1000 ms.
            delay((visibleDurationSeconds * 1000).toLong())
            // Writing the caller's state back is what hides the toast, through the
            // AnimatedVisibility below that reads the same value.
            visible.value = false
        }
    }

    AnimatedVisibility(visible = visible.value) {
        // The first padding is margin outside the pill background and the second is space inside
        // it. The minimum width of 150 dp applies to the text inside both.
        Text(
            text = text,
            modifier = modifier
                .padding(16.dp)
                .background(
                    color, shape = RoundedCornerShape(50.dp)
                )
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .defaultMinSize(minWidth = 150.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
            ),
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun BoldPrimaryText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: Int = 16,
) {
    // The weight is fixed at Medium and the colour at the text_5 resource, so only text and size
    // vary.
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            color = colorResource(R.color.text_5),
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Medium
        )
    )
}

@Composable
fun DisabledText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: Int = 16,
) {
    // Also used by the row buttons for disabled titles at the default 16 and disabled content at
    // 14.
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            color = colorResource(R.color.text_disabled),
            fontSize = fontSize.sp
        )
    )
}

@Composable
fun FormTitle(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: Int = 20,
    horizontalPadding: Int = 16,
    verticalPadding: Int = 0,
    align: TextAlign? = null
) {
    // fillMaxWidth and the padding are added after the caller's modifier, so the title always
    // spans the width. With no align it is centred.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding.dp, vertical = verticalPadding.dp),
        style = TextStyle(
            color = colorResource(R.color.text_3),
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Medium,
        ),
        textAlign = align ?: TextAlign.Center,
    )
}

@Composable
fun SectionText(
    text: String,
    modifier: Modifier = Modifier
        .fillMaxWidth(),
    start: Int = 16,
    end: Int = 16,
    top: Int = 16,
    bottom: Int = 16,
    onClick: (() -> Unit)? = null,
) {
    // The default modifier carries fillMaxWidth, so passing any modifier drops that unless the
    // caller adds it. The four Int values become dp padding in start, top, end, bottom order.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .padding(start.dp, top.dp, end.dp, bottom.dp)

    ) {
        // maxLines = 1 keeps the section header to a single line whatever the text length.
        Text(
            text = text,
            style = TextStyle(
                color = MaterialTheme.colorScheme.primary,
                fontSize = 14.sp,
            ),
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif,
            maxLines = 1,
        )
        // Same icon, size and tint as TextWithInfoButton, placed after the single-line label.
        if (onClick != null) {
            Spacer(modifier = Modifier.width(8.dp))
            IconButton(onClick = onClick, modifier = Modifier.size(24.dp)) {
                Icon(painterResource(R.drawable.baseline_info_outline_24), "information", tint = colorResource(id = R.color.text_1))
            }
        }
    }

}

@Composable
fun TwoLineButton(title: String, content: String, modifier: Modifier = Modifier, onInfoClick: (() -> Unit)? = null, onClick: (() -> Unit)? = null) {
    // The click is registered even with no handler, but enabled is false and the fallback lambda
    // is empty, so the row does not react. The padding is applied after clickable, so the touch
    // area includes it.
    Column(
        modifier = modifier.clickable(enabled = onClick != null, onClick = onClick ?: {})
            .padding(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 14.dp)
            .fillMaxWidth()
    ) {
        TextWithInfoButton(onInfoClick) {
            PrimaryText(text = title)
        }
        Spacer(modifier = Modifier.height(4.dp))
        // Content is selectable only when the row has no click handler. With a handler it is plain
        // text under the row's clickable.
        if (onClick == null) {
            SelectionContainer {
                SecondaryText(text = content)
            }
        } else {
            SecondaryText(text = content)
        }
    }
}

@Composable
fun TwoLineButtonWithClearOption(
    title: String,
    data: TwoLineButtonWithClearOptionData,
    enabled: Boolean = true,
    onInfoClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onClearClick: (() -> Unit)? = null,

    ) {
    // Clickable is added only when onClick is non-null and enabled is true, otherwise a bare
    // Modifier is used. There is no modifier parameter, so callers cannot add to the row.
    Row(
        modifier = (onClick?.takeIf {
            enabled
        }?.let {
            Modifier.clickable(onClick = onClick)
        }
            ?: Modifier)
            .padding(start = 16.dp, end = 8.dp, top = 14.dp, bottom = 14.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The text column and the clear icon split the row width 5:1 by weight.
        Column(Modifier.weight(5f)) {
            TextWithInfoButton(onInfoClick) {
                // When disabled, both lines are switched to DisabledText rather than just blocking
                // clicks. The title keeps its 16 sp default and the content uses 14 to match
                // SecondaryText.
                if (enabled) {
                    PrimaryText(text = title, modifier = Modifier)
                } else {
                    DisabledText(title)
                }

            }
            Spacer(modifier = Modifier.size(2.dp))
            if (enabled) {
                SecondaryText(text = data.content, modifier = Modifier)
            } else {
                DisabledText(data.content, fontSize = 14)
            }
        }
        // The clear icon is shown only when the data asks for it. It has its own clickable, so a
        // tap on it runs onClearClick and not the row's onClick.
        if (data.showClearIcon) {
            Icon(
                Icons.Filled.Close,
                stringResource(R.string.action_clear),
                modifier = Modifier
                    .clickable(enabled = onClearClick != null, onClick = onClearClick ?: {})
                    .weight(1f)
                    .size(36.dp)
                    .padding(6.dp),
                tint = colorResource(R.color.text_1)
            )
        }
    }
}

@Composable
fun TwoLineButtonWithIcon(
    title: String,
    content: String,
    icon: ImageVector,
    enabled: Boolean = true,
    onInfoClick: (() -> Unit)? = null,
    onIconClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    // Here enabled and a null onClick both turn off the row click. The icon click below ignores
    // enabled and depends only on onIconClick.
    Row(
        modifier = Modifier.clickable(enabled = onClick != null && enabled, onClick = onClick ?: {})
            .padding(start = 16.dp, end = 8.dp, top = 14.dp, bottom = 14.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Column(Modifier.weight(5f)) {
            TextWithInfoButton(onInfoClick) {
                if (enabled) {
                    PrimaryText(text = title, modifier = Modifier)
                } else {
                    DisabledText(title)
                }

            }
            Spacer(modifier = Modifier.size(2.dp))
            if (enabled) {
                SecondaryText(text = content, modifier = Modifier)
            } else {
                DisabledText(content, fontSize = 14)
            }
        }
        // The icon is always shown, unlike the clear option row. Its clickable comes before size
        // and padding, so the whole 36 dp box is the tap target.
        Icon(
            imageVector = icon, "icon", modifier = Modifier
                .clickable(enabled = onIconClick != null, onClick = onIconClick ?: {})
                .weight(1f)
                .size(36.dp)
                .padding(6.dp), tint = colorResource(R.color.text_1)
        )
    }
}

@Composable
fun ThreeLineButton(title: String, content1: String, content2: String, onClick: (() -> Unit)? = null) {
    // Both content lines are stacked directly under each other. Only the title gets the 2 dp gap.
    Column(
        modifier = Modifier.clickable(enabled = onClick != null, onClick = onClick ?: {})
            .padding(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 14.dp)
            .fillMaxWidth()
    ) {
        PrimaryText(text = title)
        Spacer(modifier = Modifier.size(2.dp))
        SecondaryText(text = content1)
        SecondaryText(text = content2)
    }
}

@Composable
fun CircularText(text: String, diameter: Int, color: Color = colorResource(id = R.color.background_gray), innerPadding: Int = 3) {
    // Modifier order matters: size fixes the square, padding shrinks it, and wrapContentHeight
    // centres the text vertically. drawBehind then draws in what remains after that.
    Text(
        text = text,
        modifier = Modifier
            .size(diameter.dp)
            .padding(innerPadding.dp)
            .wrapContentHeight(Alignment.CenterVertically)
            .drawBehind {
                // The radius is 0.84 of the smaller side of the area drawBehind gets. For a 20 dp
                // side that is 16.8 dp, so the circle spreads past that area toward the padded
                // square.
                drawCircle(
                    color = color,
                    radius = size.minDimension * 0.84f,
                )
            },
        color = Color.White,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun TextWithLinks(
    completeText: String,
    textToUrl: Array<Pair<String, String>>,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    onLinkClicked: (String) -> Unit
) {
    // For each pair, only the first occurrence of the phrase in completeText is styled and tagged.
    // For "Read the terms" with phrase "terms", start is 9 and end is 14.
    val annotatedString = buildAnnotatedString {
        append(completeText)

        textToUrl.forEach { (text, url) ->
            val startIndex = completeText.indexOf(text)
            // Phrases not found are skipped silently, so a pair whose text is absent adds no link.
            if (startIndex < 0) return@forEach
            val endIndex = startIndex + text.length

            addStyle(
                style = SpanStyle(color = MaterialTheme.colorScheme.primary),
                start = startIndex,
                end = endIndex
            )

            // The url is stored under the "URL" tag over the same range as the colour, so the
            // styled span and the clickable span match.
            addStringAnnotation(
                tag = "URL",
                annotation = url,
                start = startIndex,
                end = endIndex
            )
        }
    }

    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = style,
        onClick = { offset ->
            val annotation = annotatedString.getStringAnnotations("URL", offset, offset).firstOrNull()
            annotation?.let { onLinkClicked(it.item) }
        }
    )
}

@Composable
fun TextWithLinks(activity: Activity, text: String, style: TextStyle, modifier: Modifier = Modifier) {

    val spanStyle = SpanStyle(color = MaterialTheme.colorScheme.primary, textDecoration = TextDecoration.Underline)
    // The linkified string is rebuilt only when text changes, not on every recomposition.
    val annotatedString = remember (text) { text.linkify(spanStyle) }

    // The first matching link kind at the offset wins: URL, then phone, then e-mail.
    ClickableText(text = annotatedString, modifier = modifier, style = style) { offset ->
        annotatedString.urlClick(offset) {
           // URLs open through ChromeTabs using the passed activity, not through a generic VIEW
           // intent.
           val cTab = ChromeTabs.newInstance(activity)
            cTab.launchUrl(it)
        }?.let {
            // A non-null result from urlClick ends handling here, so phoneClick and emailClick are
            // not tried for the same tap.
            return@ClickableText
        }

        annotatedString.phoneClick(offset) {
            // The phone annotation item is parsed as a Uri for ACTION_DIAL, which opens the dialer
            // rather than placing a call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(it))
            activity.startActivity(intent)
        }?.let {
            return@ClickableText
        }

        annotatedString.emailClick(offset) {
            // The e-mail item is parsed as a Uri for ACTION_SENDTO. It is the last case, so its
            // result is not checked.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(it))
            activity.startActivity(intent)
        }
    }

}

@Composable
fun DisclosureText(openLabel: String, closedLabel: String, openState: MutableState<Boolean>, padding: PaddingValues = PaddingValues(0.dp), disclosed: @Composable () -> Unit) {
    // The leading "- " or "+ " marks the state: open shows "- " with openLabel, closed shows "+ "
    // with closedLabel.
    val text = if (openState.value) {
        AnnotatedString("- $openLabel")
    } else {
        AnnotatedString("+ $closedLabel")
    }

    val style = TextStyle(
        color = MaterialTheme.colorScheme.primary,
    )

    // The offset is ignored, so a tap anywhere on the label toggles the shared state, which drives
    // both the label and the section below.
    ClickableText(text = text, modifier = Modifier.padding(padding), style = style) {
        openState.value = !openState.value
    }

    // The label and this column are emitted side by side in the caller's layout, so how they are
    // arranged depends on the parent. The disclosed content animates in and out with openState.
    Column {
        AnimatedVisibility(visible = openState.value) {
            Column {
                disclosed()
            }
        }
    }
}
