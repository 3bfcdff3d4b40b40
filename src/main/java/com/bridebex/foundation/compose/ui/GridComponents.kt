package com.bridebex.foundation.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Lays data out in rows of as many columnSize-wide cells as fit the width (at least one). Rows are
 * centred, or start-aligned when centeredRows is false. Not lazy: every item is composed.
 */
@Composable
fun <T> VerticalGrid(
    data: List<T>,
    columnSize: Dp,
    modifier: Modifier = Modifier,
    centeredRows: Boolean = true,
    itemContent: @Composable (T) -> Unit
) {
    BoxWithConstraints(modifier = modifier) {
        val columns = (maxWidth / columnSize).toInt().coerceAtLeast(1)
        Column {
            data.chunked(columns).forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = if (centeredRows) Arrangement.Center else Arrangement.Start
                ) {
                    rowItems.forEach { item ->
                        Row(Modifier.width(columnSize)) { itemContent(item) }
                    }
                }
            }
        }
    }
}
