/*
 * Pads a composable by the navigation bar window insets, so its content is kept clear of that
 * system bar.
 */
package com.bridebex.foundation.compose.extensions

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun Modifier.adjustForNavigationBar() = this.windowInsetsPadding(
    WindowInsets
        .navigationBars
)
