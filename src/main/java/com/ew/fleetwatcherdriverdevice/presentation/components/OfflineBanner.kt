/*
 * Draws a full-width strip in the theme's error color with an offline message. The strip slides
 * open while the connection state is Unavailable and closes otherwise.
 */
package com.ew.fleetwatcherdriverdevice.presentation.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.ConnectionState

@Composable
fun OfflineBanner(connectionState: ConnectionState) {
    // Visibility depends only on the Unavailable case, so every other ConnectionState hides the
    // banner. The strip expands and shrinks vertically over 500 ms each way.
    AnimatedVisibility(
        visible = connectionState is ConnectionState.Unavailable,
        enter = expandVertically(animationSpec = tween(500)),
        exit = shrinkVertically(animationSpec = tween(500))
    ) {
        // Uses the error background with onError text, so the colors form a matching contrast pair
        // from the current theme.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.error)
                .padding(vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.offline_text_msg),
                color = MaterialTheme.colorScheme.onError,
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}
