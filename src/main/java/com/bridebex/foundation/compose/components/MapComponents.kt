/*
 * Shows a map fragment inside a fixed-height, rounded, shadowed card and reports taps on the card
 * to the caller. The outer box sizes and styles the card, the fragment fills it, and a transparent
 * box stacked above the fragment turns taps into onClick.
 */
package com.bridebex.foundation.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager

import com.bridebex.foundation.R
import com.bridebex.foundation.map.BasicMapFragment
import com.bridebex.foundation.map.GPSMarkerInfo

@Composable
fun BasicMapCard(
    fragmentManager: FragmentManager,
    locations: List<GPSMarkerInfo>,
    isInteractive: Boolean = true,
    zoom: Float? = null,
    horizontalPadding: Dp = 8.dp,
    verticalPadding: Dp = 16.dp,
    onClick: () -> Unit = {},
) {
    // The 260dp height includes the padding, so with the default padding the visible card is 260 −
    // 2×16 = 228dp tall; padding comes before shadow and clip so both apply to that inner area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(260.dp)
            .padding(
                horizontal = horizontalPadding,
                vertical = verticalPadding,
            )
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(8.dp),
            )
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(id = R.color.background_primary)),
    ) {
        // The locations are passed as a new ArrayList copy, together with isInteractive and zoom
        // as defaultZoom.
        FragmentView(
            fragmentManager,
            BasicMapFragment.newInstance(ArrayList(locations), isInteractive, defaultZoom = zoom),
        )

        // Transparent overlay that captures clicks above the map
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(Color.Transparent)
                .clickable {
                    onClick()
                },
        )
    }
}
