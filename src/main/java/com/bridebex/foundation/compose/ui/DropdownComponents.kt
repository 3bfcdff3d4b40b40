/*
 * Builds dropdown pickers in Compose on one shared menu, DropDownList, which shows a list of
 * strings and, on a tap, first closes itself through its request callback and then reports the
 * chosen string. Each picker keeps its own open/closed flag and a copy of the shown text in
 * remembered state, and maps the chosen string back into the caller's MutableState, either as an
 * index or as the matching item. The two-line pickers show the choice on a button whose icon
 * toggles the menu, while the outlined picker shows it in a read-only text field inside a
 * clickable column.
 */
package com.bridebex.foundation.compose.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.bridebex.foundation.R

/**
 * Holds no open state of its own: the caller passes expanded and must update it when request is
 * called with false, which happens on dismiss and on every pick.
 */
@Composable
fun DropDownList(
    expanded: Boolean = false,
    list: List<String>,
    request: (Boolean) -> Unit,
    selectedString: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = colorResource(id = R.color.background_primary)
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = { request(false) },
        modifier = modifier,
        containerColor = colors
    ) {
        // Each item's click lambda is remembered, keyed on both callbacks and its text, so it is
        // rebuilt only when one of those changes.
        list.forEach { text ->
            val onOptionClick = remember(request, selectedString, text) {
                {
                    // Closing comes first, so the menu has already been asked to hide when the
                    // selection callback runs.
                    request(false)
                    selectedString(text)
                }
            }
            DropdownMenuItem(
                text = { Text(text) },
                onClick = onOptionClick,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

@Composable
fun TwoLineDropDownMenu(
    title: String,
    options: List<String>,
    selectedIndexState: MutableState<Int>,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    val selectedIndex by selectedIndexState
    // Keyed on selectedIndex, so a change made from outside rebuilds the text; an index out of
    // range, such as -1 or 5 with three options, shows an empty string.
    val selectedToString = remember(selectedIndex) {
        mutableStateOf(options.getOrNull(selectedIndex) ?: "")
    }
    val showMenuState = remember { mutableStateOf(false) }
    val onRequestDropDown = remember {
        { request: Boolean -> showMenuState.value = request }
    }
    val onSelectOption = remember(selectedToString, selectedIndexState, options) {
        { selection: String ->
            selectedToString.value = selection
            // indexOf gives the first match, so with ["A", "B", "A"], picking the second "A"
            // stores 0; text that is not in options stores -1.
            selectedIndexState.value = options.indexOf(selection)
        }
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The button's onClick is passed through unchanged, and only the icon opens or closes the
        // menu.
        TwoLineButtonWithIcon(
            title = title,
            content = selectedToString.value,
            icon = Icons.Filled.ArrowDropDown,
            enabled = enabled,
            onClick = onClick,
            onIconClick = { showMenuState.value = !showMenuState.value }
        )
        // The menu width is 80% of the available width.
        DropDownList(
            expanded = showMenuState.value,
            list = options,
            request = onRequestDropDown,
            selectedString = onSelectOption,
            modifier = Modifier.fillMaxWidth(0.8f)
        )
    }
}

/**
 * Works like the index-based overload, but the shown text comes from getTitle and the state holds
 * the item itself.
 */
@Composable
fun <T> TwoLineDropDownMenu(
    title: String,
    options: List<T>,
    selectedState: MutableState<T>,
    getTitle: (T) -> String,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    // Keyed on the selected value, so the text is taken from getTitle again whenever the selection
    // changes.
    val selectedToString = remember(selectedState.value) { mutableStateOf(getTitle(selectedState.value)) }
    val showMenuState = remember { mutableStateOf(false) }
    val onRequestDropDown = remember {
        { request: Boolean -> showMenuState.value = request }
    }
    val onSelectOption = remember(selectedState, options, getTitle) {
        { selection: String ->
            selectedToString.value = selection
            // first takes the earliest item whose title equals the chosen text, so duplicate
            // titles resolve to the first one; if no title matched, first would throw
            // NoSuchElementException.
            selectedState.value = options.first { getTitle(it) == selection }
        }
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        TwoLineButtonWithIcon(
            title = title,
            content = selectedToString.value,
            icon = Icons.Filled.ArrowDropDown,
            enabled = enabled,
            onClick = onClick,
            onIconClick = { showMenuState.value = !showMenuState.value }
        )
        // The titles are mapped again on each recomposition, in the same order as options, so a
        // title lines up with its item.
        DropDownList(
            expanded = showMenuState.value,
            list = options.map { getTitle(it) },
            request = onRequestDropDown,
            selectedString = onSelectOption,
            modifier = Modifier.fillMaxWidth(0.8f)
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OutlinedDropDownList(
    label: String,
    options: List<String>,
    selectedIndexState: MutableState<Int?>,
    modifier: Modifier = Modifier.fillMaxWidth(),
    onSelect: ((String) -> Unit)? = null,
) {
    val selectedIndex by selectedIndexState
    // A null or out-of-range index shows an empty value, so the label placeholder is shown
    // instead.
    val selectedToString = remember(selectedIndex) {
        mutableStateOf(selectedIndex?.let { options.getOrNull(it) } ?: "")
    }
    val expandedState = remember { mutableStateOf(false) }
    val onRequestDropDown = remember {
        { request: Boolean -> expandedState.value = request }
    }
    val onSelectOption: (String) -> Unit = remember(selectedToString, selectedIndexState, options, onSelect) {
        { selection: String ->
            selectedToString.value = selection
            // A string that is not in options stores -1 rather than null.
            selectedIndexState.value = options.indexOf(selection)
            // onSelect runs after both states are updated, so it sees the new selection.
            onSelect?.invoke(selection)
        }
    }
    val toggleDropDown = remember {
        { expandedState.value = !expandedState.value }
    }
    // Tapping anywhere in the column toggles the menu.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.clickable(onClick = toggleDropDown)
    ) {
        // The field is disabled so it cannot be typed into, and its disabled colors are set so it
        // still reads as an active field.
        OutlinedTextField(
            value = selectedToString.value,
            onValueChange = { /* value is selected from DropDownList */ },
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            label = { Text(label) },
            placeholder = { Text(label) },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedState.value)
            },
            colors = OutlinedTextFieldDefaults.colors(
                disabledTextColor = colorResource(id = R.color.text_primary),
                disabledLabelColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                disabledPlaceholderColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            )
        )
        DropDownList(
            expanded = expandedState.value,
            list = options,
            request = onRequestDropDown,
            selectedString = onSelectOption,
            modifier = Modifier.fillMaxWidth(0.8f)
        )
    }
}
