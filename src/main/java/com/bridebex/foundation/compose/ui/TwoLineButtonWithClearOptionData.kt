package com.bridebex.foundation.compose.ui

/**
 * This class serves to pass the state of 2 widgets to Compose UI,
 * specifically the state of the label that would be displayed on the button
 * with the clear option, along with if that icon should be shown.
 */
data class TwoLineButtonWithClearOptionData(
    var content: String,
    var showClearIcon: Boolean
)
