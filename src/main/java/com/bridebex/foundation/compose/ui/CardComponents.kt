/*
 * Supplies a shared Material3 card that fixes its colour and a 2 dp elevation, so callers choose
 * only the modifier, the content and whether it is clickable.
 */
package com.bridebex.foundation.compose.ui

import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.bridebex.foundation.R

/**
 * Elevated card on the primary background. With a null onClick the card takes no clicks.
 */
@Composable
fun StandardCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val colors = CardDefaults.cardColors(containerColor = colorResource(R.color.background_primary))
    val elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    // The non-null branch uses the clickable Card overload, so only a card given an onClick
    // becomes clickable.
    if (onClick != null) {
        Card(onClick = onClick, modifier = modifier, colors = colors, elevation = elevation) { content() }
    } else {
        Card(modifier = modifier, colors = colors, elevation = elevation) { content() }
    }
}
