/*
 * Renders a vertical list of radio rows from generic items: RadioGroup turns each item into a
 * RadioButtonItem, marks it selected when its id equals selectedId, and reports a tapped item's id
 * through onItemSelected. Selection state lives with the caller, who must pass the new selectedId
 * back in.
 */
package com.bridebex.foundation.compose.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun <T> RadioGroup(
    radioItems: List<RadioItemData<T>>,
    selectedId: T,
    onItemSelected: (T) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        for (item in radioItems) {
            RadioButtonItem(
                text = item.name,
                selected = selectedId == item.id,
                onClick = { onItemSelected(item.id) },
            )
        }
    }
}

@Composable
fun RadioButtonItem(
    text: String,
    selected: Boolean,
    onClick: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null, onClick = { onClick?.invoke() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The button gets the same callback, and it is non-interactive when that callback is null.
        RadioButton(selected, onClick = onClick)
        PrimaryText(text = text, modifier = Modifier.padding(horizontal = 8.dp))
    }
}
