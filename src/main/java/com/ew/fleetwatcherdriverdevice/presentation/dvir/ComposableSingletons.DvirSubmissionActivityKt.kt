package com.ew.fleetwatcherdriverdevice.presentation.dvir

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shared RowScope lambdas for the Clear Signature and Submit labels; neither captures state, so
 * one instance serves every call.
 */
object `ComposableSingletons$DvirSubmissionActivityKt` {
    // Lambdas are cached statically so every use shares one instance
    internal val `lambda$1634956848`: @Composable RowScope.() -> Unit = {
        Text(text = "Clear Signature")
    }

    // Lambdas are cached statically so every use shares one instance
    internal val `lambda$1850542375`: @Composable RowScope.() -> Unit = { Text(text = "Submit") }
}
