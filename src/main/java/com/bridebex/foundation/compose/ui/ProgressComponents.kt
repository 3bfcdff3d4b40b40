package com.bridebex.foundation.compose.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.bridebex.foundation.R

/**
 * Standard loading indicator with consistent styling.
 *
 * Layout:
 * - Size: 32dp × 32dp
 * - Indicator: CircularProgressIndicator
 * - Color: colorResource (R.color.loading_indicator)
 * - Thickness: Default
 *
 * @param modifier Modifier to be applied to the loading indicator
 */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier
) {
    // The fixed 32dp width and height come after the caller's modifier, so a size the caller sets
    // earlier in that chain takes precedence.
    CircularProgressIndicator(
        modifier = modifier
            .width(32.dp)
            .height(32.dp),
        color = colorResource(R.color.loading_indicator)
    )
}
