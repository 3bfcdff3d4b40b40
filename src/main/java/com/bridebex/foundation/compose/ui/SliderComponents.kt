package com.bridebex.foundation.compose.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Displays a slider bound to [sliderValue] within the [sliderValues] range,
 * using the primary colour for the thumb and the active track.
 */
@Composable
fun AppSlider(
    sliderValues: ClosedFloatingPointRange<Float>,
    sliderValue: MutableState<Float>,
    modifier: Modifier = Modifier,
    steps: Int = 0
) {
    // Every change is written straight back into sliderValue, which the caller owns and which
    // drives recomposition. With steps of 0 the slider moves continuously across sliderValues.
    Slider(
        value = sliderValue.value,
        onValueChange = {
            sliderValue.value = it
        },
        modifier = modifier,
        valueRange = sliderValues,
        steps = steps,
        colors = SliderDefaults.colors(
            thumbColor = MaterialTheme.colorScheme.primary,
            activeTrackColor = MaterialTheme.colorScheme.primary
        )
    )
}
