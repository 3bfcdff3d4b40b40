/*
 * Provides a generic text input with a suggestion dropdown; the caller owns the text through a
 * MutableState and supplies the items, a key function and a renderer for each row. Remembered
 * local state tracks whether the list is open, the measured size of the field, and whether the
 * surrounding scroll has already been moved. Typing or the arrow button opens the list; losing
 * focus, tapping the surrounding column, or a row calling its close callback shuts it. When the
 * item count changes while the list is open, an optional parent ScrollState is scrolled down once
 * per focus session so the list comes into view.
 */
package com.bridebex.foundation.compose.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.bridebex.foundation.R

@Composable
fun <T> AutoCompleteInput(
    label: String,
    valueState: MutableState<String>,
    autocompleteItems: List<T>,
    supportingText: String? = null,
    maxLines: Int? = null,
    scrollUpOnFocus: ScrollState? = null,
    dropDownMaxHeight: Dp = 150.dp,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Done,
    ),
    itemKey: (item: T) -> Any,
    renderDropDownItem: @Composable (item: T, closeDropDown: () -> Unit) -> Unit
) {
    // The state shown in the field is the one passed on first composition
    val textState = remember {
        valueState
    }
    // Guards the scroll in the effect below so it runs at most once until the field loses focus,
    // which sets this back to false.
    val hasAdjustedScroll = remember {
        mutableStateOf(false)
    }
    // Measured size of the text field in pixels, zero until the first layout pass; its height is
    // the scroll target and its width sizes the card.
    val textFieldSize = remember {
        mutableStateOf(Size.Zero)
    }
    val expanded = remember {
        mutableStateOf(false)
    }
    val interactionSource = remember { MutableInteractionSource() }
    // Keyed on the item count, so it reruns only when the number of suggestions changes. Example:
    // with a field 140 px high, scroll at 0, the list open and non-empty, the parent animates to
    // 140; a later count change does nothing until focus is lost and regained.
    LaunchedEffect(autocompleteItems.size) {
        scrollUpOnFocus?.let {
            val height = textFieldSize.value.height.toInt()
            if (expanded.value && it.value < height && autocompleteItems.isNotEmpty() && !hasAdjustedScroll.value) {
                hasAdjustedScroll.value = true
                it.animateScrollTo(height)
            }
        }
    }
    // A tap anywhere in this column outside the field collapses the list, with no ripple because
    // indication is null.
    Column(
        modifier = Modifier.fillMaxWidth().clickable(
            interactionSource = interactionSource,
            indication = null
        ) {
            expanded.value = false
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InputText(
            label = label,
            inputValue = textState.value,
            modifier = Modifier.fillMaxWidth().onFocusChanged { focusState ->
                if (!focusState.isFocused) {
                    // Leaving the field closes the list and re-arms the one-time scroll.
                    hasAdjustedScroll.value = false
                    expanded.value = false
                }
            }.onGloballyPositioned { coordinates ->
                textFieldSize.value = coordinates.size.toSize()
            },
            options = keyboardOptions,
            hint = supportingText,
            maxLines = maxLines ?: 1,
            trailingIcon = {
                IconButton(onClick = { expanded.value = !expanded.value }) {
                    // The arrow points up while the list is open and down while it is closed,
                    // following the same state the button toggles.
                    Icon(
                        imageVector = if (expanded.value) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
                        contentDescription = "arrow",
                        tint = Color.Gray,
                        modifier = Modifier.size(24.dp)
                    )
                }
            },
            onInputChanged = {
                valueState.value = it
                if (!expanded.value) {
                    // Any edit opens the list, so new suggestions show without pressing the arrow.
                    expanded.value = true
                }
            }
        )

        AnimatedVisibility(visible = expanded.value) {
            Card(
                shape = RoundedCornerShape(
                    topStart = 2.dp, topEnd = 2.dp,
                    bottomStart = 8.dp, bottomEnd = 8.dp
                ),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(R.color.background_secondary)
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
                modifier = Modifier.padding(horizontal = 8.dp)
                    .width(textFieldSize.value.width.dp)
            ) {
                // The list height is capped at dropDownMaxHeight; rows beyond that scroll inside
                // the card.
                LazyColumn(
                    Modifier.heightIn(max = dropDownMaxHeight)
                ) {
                    // LazyColumn requires each key to be unique within the list, so itemKey must
                    // not return the same value for two items.
                    items(
                        autocompleteItems,
                        key = { itemKey(it) }
                    ) { item ->
                        renderDropDownItem(
                            item
                        ) {
                            // Passed to the row renderer so choosing a row can close the list; the
                            // renderer decides what else a selection does.
                            expanded.value = false
                        }
                    }
                }
            }
        }
    }
}
