/*
 * Renders a placeholder for screens with nothing to show: a tinted icon, an optional bold title
 * and an optional smaller message, stacked and centered in the full available space. A single
 * visibility flag fades the whole group in and out, and each text line appears only when its
 * argument is non-null.
 */
package com.bridebex.foundation.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridebex.foundation.R

/**
 * Title and message are independent; with both null, only the icon and its spacers are shown.
 */
@Composable
fun EmptyState(visible: Boolean, title: String?, message: String? = null) {
    // Content stays composed while fading out and is removed once the exit fade ends.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
        ) {
            // The description falls back to the message when the title is null; with both null,
            // the icon gets no description.
            Image(
                painterResource(R.drawable.ic_empty_list),
                contentScale = ContentScale.Fit,
                contentDescription = title ?: message,
                colorFilter = ColorFilter.tint(colorResource(R.color.text_2)),
                modifier = Modifier
                    .width(75.dp)
                    .height(75.dp),
            )

            // This 32dp gap is always present, even when neither text is shown.
            Spacer(modifier = Modifier.height(32.dp))
            if (title != null) {
                Text(
                    text = title,
                    modifier = Modifier.padding(32.dp, 0.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        colorResource(R.color.text_2),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    ),
                )
                // The 8dp gap exists only after a title, so a lone message sits directly after the
                // 32dp spacer.
                Spacer(modifier = Modifier.height(8.dp))
            }
            if (message != null) {
                Text(
                    text = message,
                    modifier = Modifier.padding(32.dp, 0.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        colorResource(R.color.text_2),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    ),
                )
            }
            // Because the column centers all its children together, this 80dp trailing spacer
            // lifts the visible content 40dp above the vertical center.
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}
