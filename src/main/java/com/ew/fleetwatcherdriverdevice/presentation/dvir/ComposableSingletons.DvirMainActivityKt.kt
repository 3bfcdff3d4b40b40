package com.ew.fleetwatcherdriverdevice.presentation.dvir

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * Holds shared content lambdas: one renders MyApp with every string empty, every flag false and
 * every count zero; the other is the white, light-weight Next label.
 */
object `ComposableSingletons$DvirMainActivityKt` {
    // Lambdas are cached statically so every use shares one instance
    internal val `lambda$-1174316412`: @Composable () -> Unit = {
        MyApp(Modifier, "", "", false, 0, "", "", 0, "", "", false)
    }


    // Lambdas are cached statically so every use shares one instance
    internal val `lambda$996721090`: @Composable RowScope.() -> Unit = {
        Text(text = "Next", color = Color.White, fontWeight = FontWeight.Light)
    }
}
