package com.ew.fleetwatcherdriverdevice.presentation.dvir.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The DVIR top bar draws white text and icons on primaryContainer, so that colour stays dark in
// both schemes.
private val DarkGreen = Color(0xFF1B5E20)

private val LightColors = lightColorScheme(
    primary = DarkGreen,
    primaryContainer = DarkGreen,
    onPrimaryContainer = Color.White
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFF81C784),
    primaryContainer = DarkGreen,
    onPrimaryContainer = Color.White
)

/**
 * Material 3 theme of the DVIR screens, light or dark after the system setting.
 */
@Composable
fun FleetwatcherandroiddriverappTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        content = content
    )
}
