/*
 * Wraps Material 3 Button, TextButton and FloatingActionButton in fixed shapes, colors and text
 * styles, so callers pass only the label, the enabled flag and a click handler. The filled primary
 * variants use the theme primary color when enabled and a disabled color resource otherwise, with
 * white text. BottomFormButton places FlatPrimaryButton inside a full-size box aligned to the
 * bottom. The pill variants use fully rounded corners and padding set by the caller, and the
 * outline variants draw their border through the modifier. Every function is stateless, so the
 * caller keeps the enabled state and handles clicks.
 */
package com.bridebex.foundation.compose.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons.Filled
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bridebex.foundation.compose.extensions.adjustForNavigationBar
import com.bridebex.foundation.R

/**
 * Plain text button tinted with the theme primary color. Only contentColor is overridden, so the
 * disabled colors are the textButtonColors defaults.
 */
@Composable
fun FlatButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    TextButton(
        onClick = onClick, modifier = modifier, enabled = enabled,
        colors = ButtonDefaults.textButtonColors(
            contentColor = MaterialTheme.colorScheme.primary
        )
    ) {
        Text(text = text, fontWeight = FontWeight.Medium)
    }
}

@Composable
fun FlatPrimaryButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    // The 48dp height is chained after the caller's modifier rather than replacing it.
    Button(
        onClick = onClick, modifier = modifier.height(48.dp), enabled = enabled,
        shape = RoundedCornerShape(2.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (enabled) MaterialTheme.colorScheme.primary else colorResource(id = R.color.background_disabled),
            contentColor = Color.White,
            disabledContainerColor = colorResource(id = R.color.background_disabled),
            disabledContentColor = Color.White
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 4.dp
        )
    ) {
        // The label is uppercased before display, so "Save" renders as "SAVE".
        Text(text = text.uppercase(), fontWeight = FontWeight.Medium, letterSpacing = 0.5.sp)
    }
}

@Composable
fun BottomFormButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    // The Box gets a new full-size Modifier, not the caller's. The caller's modifier goes to the
    // inner button with fillMaxWidth appended, so the button sits at the bottom of whatever space
    // the parent gives this Box.
    Box(modifier = Modifier
        .fillMaxSize()
        .adjustForNavigationBar(), contentAlignment = Alignment.BottomCenter) {
        FlatPrimaryButton(text, modifier = modifier.fillMaxWidth(), enabled = enabled, onClick = onClick)
    }
}

@Composable
fun RoundedPrimaryButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, height: Dp = 40.dp, fontSize: TextUnit = TextUnit.Unspecified, contentPadding: PaddingValues = ButtonDefaults.ContentPadding, onClick: () -> Unit) {
    // Uses the same color rules as FlatPrimaryButton, but with 8dp corners, no elevation override,
    // and caller-set height (default 40dp) and padding.
    Button(
        onClick = onClick, modifier = modifier.height(height), enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (enabled) MaterialTheme.colorScheme.primary else colorResource(id = R.color.background_disabled),
            contentColor = Color.White,
            disabledContainerColor = colorResource(id = R.color.background_disabled),
            disabledContentColor = Color.White
        ),
        contentPadding = contentPadding
    ) {
        // TextUnit.Unspecified as fontSize leaves the size to the surrounding text style.
        Text(text = text.uppercase(), fontSize = fontSize, fontWeight = FontWeight.Medium, letterSpacing = 0.5.sp)
    }
}

@Composable
fun PillButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, verticalPadding: Dp = 12.dp, horizontalPadding: Dp = 48.dp, onClick: () -> Unit) {
    // RoundedCornerShape(50) is a percentage, so each corner radius is half the shorter side and
    // the button becomes a stadium shape. Only containerColor switches on enabled, to
    // disabled_button_color; the disabled colors passed to textButtonColors keep their defaults.
    TextButton(
        onClick = onClick, modifier = modifier, enabled = enabled, shape = RoundedCornerShape(50),
        colors = ButtonDefaults.textButtonColors(
            containerColor = if (enabled) MaterialTheme.colorScheme.primary else colorResource(id = R.color.disabled_button_color),
            contentColor = Color.White
        ),
        contentPadding = PaddingValues(horizontal = horizontalPadding, vertical = verticalPadding)
    ) {
        Text(text = text, textAlign = TextAlign.Center)
    }
}

@Composable
fun OutlinePillButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, verticalPadding: Dp = 12.dp, horizontalPadding: Dp = 48.dp, onClick: () -> Unit) {
    // The border uses the same 50 percent shape as the button, so the outline follows the clipped
    // edge. It is drawn whether or not the button is enabled.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .border(1.dp, color = MaterialTheme.colorScheme.primary, shape = RoundedCornerShape(50)),
        enabled = enabled,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.textButtonColors(
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.primary
        ),
        contentPadding = PaddingValues(horizontal = horizontalPadding, vertical = verticalPadding)
    ) {
        Text(text = text, textAlign = TextAlign.Center)
    }
}

/**
 * Same outline pill as OutlinePillButton, but with a white fill instead of a transparent one and
 * an icon before the label.
 */
@Composable
fun OutlinePillIconButton(text: String, imageVector: ImageVector, modifier: Modifier = Modifier, enabled: Boolean = true, verticalPadding: Dp = 12.dp, horizontalPadding: Dp = 48.dp, onClick: () -> Unit) {
    TextButton(
        onClick = onClick,
        modifier = modifier
            .border(1.dp, color = MaterialTheme.colorScheme.primary, shape = RoundedCornerShape(50)),
        enabled = enabled,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.textButtonColors(
            containerColor = Color.White,
            contentColor = MaterialTheme.colorScheme.primary
        ),
        contentPadding = PaddingValues(horizontal = horizontalPadding, vertical = verticalPadding)
    ) {
        // The content lambda lays out the icon, an 8dp gap and then the label in a row. The icon
        // is fixed at 24dp with a primary tint.
        Icon(imageVector, contentDescription = stringResource(R.string.content_description_image), modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(modifier = Modifier.size(8.dp))
        Text(text = text, textAlign = TextAlign.Center)
    }
}

@Composable
fun FabButton(modifier: Modifier = Modifier, size: Dp = 56.dp, onClickAction: () -> Unit) {
    // The handler is wrapped in a lambda instead of being passed directly. The default size of
    // 56dp is applied after the caller's modifier.
    FloatingActionButton(
        onClick = { onClickAction() },
        modifier = modifier.size(size),
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.tertiary,
        contentColor = Color.White
    ) {
        Icon(Filled.Add, "", modifier = Modifier.size(32.dp))
    }
}
