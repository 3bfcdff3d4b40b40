/*
 * Draws a full-width settings row with a title on the left and a switch on the right. An optional
 * info icon button can sit next to the title or before the switch, and a disabled row can show an
 * on/off label in place of the switch. The overload that takes a MutableState forwards its value
 * and a setter to the stateless overload, so both use one layout. The whole row is toggleable and
 * reports changes through onCheckedChange, while the inner Switch only displays the checked value.
 */
package com.bridebex.foundation.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.bridebex.foundation.R

/**
 * Reads checkedState.value on each recomposition and writes the toggled value back into it, so a
 * caller holding a MutableState needs no callback of its own.
 */
@Composable
internal fun AppSwitch(
    title: String,
    checkedState: MutableState<Boolean>,
    enabled: Boolean = true,
    showStateText: Boolean = false,
    showInfo: Boolean = false,
    infoLeading: Boolean = false,
    onInfoClick: (() -> Unit)? = null
) {
    AppSwitch(
        title = title,
        checked = checkedState.value,
        onCheckedChange = { checkedState.value = it },
        enabled = enabled,
        showStateText = showStateText,
        showInfo = showInfo,
        infoLeading = infoLeading,
        onInfoClick = onInfoClick
    )
}

@Composable
internal fun AppSwitch(
    title: String = "",
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {},
    enabled: Boolean = true,
    showStateText: Boolean = false,
    showInfo: Boolean = false,
    infoLeading: Boolean = false,
    onInfoClick: (() -> Unit)? = null
) {
    // toggleable makes the entire row, not just the switch, the touch target with the Switch role.
    // When enabled is false, taps on the row are ignored and onCheckedChange is not called.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(
                value = checked,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = { onCheckedChange(it) }
            )
            .padding(start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title block always takes weight 4 of the outer row. Only the plain title gets 16dp
        // vertical padding, so the info button's own size sets the height in the other branch.
        if (showInfo.not()) {
            PrimaryText(
                title,
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 16.dp)
                    .weight(4f)
            )
        } else {
            Row(
                modifier = Modifier
                    .weight(4f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With fill = false, the title may shrink to its text width instead of taking its
                // full 3.5 share, so the info icon sits right after the text.
                PrimaryText(
                    title,
                    modifier = Modifier
                        .weight(3.5f, fill = false)
                )
                // If onInfoClick is null, the button is still drawn but a click does nothing.
                IconButton(
                    onClick = { onInfoClick?.invoke() },
                    modifier = Modifier
                        .weight(.5f, fill = false)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_info_settings),
                        contentDescription = null
                    )
                }
            }
        }

        // copy(alpha = 1f) draws the unchecked track colour fully opaque, whatever alpha the
        // resource defines.
        val switchColors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = MaterialTheme.colorScheme.primary,
            uncheckedThumbColor = colorResource(id = R.color.switch_unchecked),
            uncheckedTrackColor = colorResource(id = R.color.switch_unchecked_track).copy(alpha = 1f)
        )
        // With infoLeading, a trailing group of weight 1 holds an info button, a 16dp gap and then
        // the switch or its state text.
        if (infoLeading) {
            Row(
                modifier = Modifier
                    .weight(1f, fill = false),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(
                    onClick = { onInfoClick?.invoke() },
                    modifier = Modifier
                        .weight(.5f, fill = false)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_info_settings),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                // The label replaces the switch only when the row is disabled and showStateText is
                // set. For example, enabled = false and checked = true shows the generic_on
                // string.
                if (enabled.not() && showStateText) {
                    DisabledText(
                        stringResource(id = if (checked) R.string.generic_on else R.string.generic_off),
                        modifier = Modifier
                            .weight(0.5f, fill = false)
                    )
                } else {
                    // A null onCheckedChange leaves the Switch without its own click handling, so
                    // a tap is handled once, by the row's toggleable. scale(.9F) only shrinks how
                    // the switch is drawn.
                    Switch(
                        modifier = Modifier
                            .weight(0.5f, fill = false)
                            .scale(.9F),
                        checked = checked,
                        onCheckedChange = null,
                        enabled = enabled,
                        colors = switchColors
                    )
                }
            }
        } else {
            // Same choice between the state label and the switch, without a leading info button.
            // Here the label or switch takes weight 1 directly in the outer row.
            if (enabled.not() && showStateText) {
                DisabledText(
                    stringResource(id = if (checked) R.string.generic_on else R.string.generic_off),
                    modifier = Modifier
                        .weight(1f, fill = false)
                )
            } else {
                Switch(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .scale(.9F),
                    checked = checked,
                    onCheckedChange = null,
                    enabled = enabled,
                    colors = switchColors
                )
            }
        }
    }
}
