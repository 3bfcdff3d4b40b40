package com.bridebex.foundation.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

enum class CheckboxTextStyle {
    PRIMARY,
    SECONDARY,
}

/**
 * This function creates a checkbox with a trailing text. This can be used as a base
 * implementation for checkbox with changing text or styles.
 *
 * @param text: Trailing text for checkbox
 * @param checkState: Boolean state
 * @param modifier: modifier to be added to row containing checkbox and text
 * @param style: changes the font style of the trailing text
 */
@Composable
fun StandardCheckbox(
    text: String,
    checkState: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    style: CheckboxTextStyle = CheckboxTextStyle.PRIMARY,
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    Row(
        modifier =
            modifier
                .padding(horizontal = 8.dp)
                .fillMaxWidth()
                .clickable {
                    // Toggle before invoking the callback so it receives the new value; for
                    // example, false becomes true and the callback gets true.
                    checkState.value = !checkState.value
                    onCheckedChange?.invoke(checkState.value)
                },
    ) {
        // The same callback goes to the box, so clicks on the box and clicks on the row both
        // report the change.
        ManagedCheckbox(checkState, onCheckedChange)
        // The style only chooses which text composable is used; both are centred vertically beside
        // the box.
        when (style) {
            CheckboxTextStyle.PRIMARY -> PrimaryText(
                text = text,
                modifier = Modifier.align(Alignment.CenterVertically),
            )

            CheckboxTextStyle.SECONDARY -> SecondaryText(
                text = text,
                modifier = Modifier.align(Alignment.CenterVertically),
            )
        }
    }
}

/**
 * Default implementation for checkbox must be delivered with a boolean state holder.
 *
 * @param checkState: boolean state
 */
@Composable
fun ManagedCheckbox(
    checkState: MutableState<Boolean>,
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    // The state is written before the callback, so a callback that reads checkState sees the value
    // it was passed.
    Checkbox(
        checked = checkState.value,
        onCheckedChange = {
            checkState.value = it
            onCheckedChange?.invoke(it)
        },
        enabled = true,
        colors =
            CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colorScheme.primary,
            ),
    )
}

/**
 * Standardization of the checkbox with two text styles.
 *
 * Primary text appears above secondary text.
 *
 * @param primaryText: Text to be styled normally, appearing at the top of the composable.
 * @param secondaryText: Text to be styled as the secondary of the composable, appearing below primary text.
 * @param checkState: Boolean state for the checkbox to be associated to.
 * @param modifier: Additional modifiers can be attached to this object.
 */
@Composable
fun TitledCheckbox(
    primaryText: String,
    secondaryText: String,
    checkState: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    // content start == typically end of checkbox
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier =
            Modifier
                .clickable {
                    // Row clicks flip the shared state, so the box and the row always show the
                    // same value.
                    checkState.value = !checkState.value
                    onCheckedChange?.invoke(checkState.value)
                }
                .then(modifier),
    ) {
        // The same callback goes to the box, so clicks on the box and clicks on the row both
        // report the change.
        ManagedCheckbox(checkState, onCheckedChange)
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            PrimaryText(primaryText)
            SecondaryText(secondaryText)
        }
    }
}

/**
 * Renders either a filled circle when selected
 * or a bordered circle with transparent fill when unselected.
 * @param modifier Modifier for this composable
 * @param selected Whether the checkbox is currently checked
 * @param enabled Whether the checkbox reacts to clicks
 * @param selectedColor Color to use when [selected] == true
 * @param unselectedColor Color to use when [selected] == false and [enabled] == false. Defaults to [Color.LightGray]
 * @param icon Icon to use when [selected] == true
 * @param onChecked Callback invoked when the [selected] property should be toggled in your view model
 */
@Composable
fun CircularCheckbox(
    modifier: Modifier = Modifier,
    selected: Boolean,
    enabled: Boolean = true,
    selectedColor: Color,
    unselectedColor: Color = Color.LightGray,
    icon: ImageVector = Icons.Filled.CheckCircle,
    onChecked: () -> Unit,
) {
    // Selected takes precedence over disabled, so a disabled selected box still uses
    // selectedColor. An enabled unselected box is transparent, leaving only its border visible.
    val fillColor = when {
        selected -> selectedColor
        !enabled -> unselectedColor
        else -> Color.Transparent
    }

    IconButton(
        onClick = {
            if (enabled) {
                onChecked()
            }
        },
        modifier = modifier,
        enabled = enabled,
    ) {
        // Selected draws a 28dp icon tinted with fillColor. Unselected draws a 24dp circle whose
        // border is always LightGray, whatever unselectedColor is.
        if (selected) {
            Icon(
                imageVector = icon,
                contentDescription = "checkbox",
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .padding(0.dp),
                tint = fillColor,
            )
        } else {
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .border(1.dp, Color.LightGray, CircleShape)
                    .background(color = fillColor, shape = CircleShape),
            )
        }
    }
}
