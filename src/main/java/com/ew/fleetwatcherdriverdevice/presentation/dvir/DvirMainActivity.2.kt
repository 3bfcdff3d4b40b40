package com.ew.fleetwatcherdriverdevice.presentation.dvir

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.SharedDvirViewModel

@Composable
fun TripTypeSelector(
    sharedDvirViewModel: SharedDvirViewModel,
) {
    // Keyed on nothing, so the trip type is read from reportData only once; a null reportData
    // starts on Pre-Trip (0).
    val selectedTrip = remember {
        mutableIntStateOf(
            sharedDvirViewModel.reportData?.tripType ?: 0
        )
    }
    // The list position is the trip type sent to updateReportType, so reordering changes the
    // stored value.
    val options = listOf("Pre-Trip", "Post Trip")

    SingleChoiceSegmentedButtonRow(
        modifier = Modifier.fillMaxWidth(0.9f).padding(8.dp)
    ) {
        options.forEachIndexed { index, label ->
            val callback = remember(index, sharedDvirViewModel) {
                {
                    selectedTrip.value = index
                    sharedDvirViewModel.updateReportType(index)
                }
            }
            SegmentedButton(
                shape = SegmentedButtonDefaults.itemShape(index = index, count = options.size),
                onClick = callback,
                selected = index == selectedTrip.value,
                label = { Text(text = label) }
            )
        }

    }


}

@Composable
fun OdometerUnitsSelector(
    sharedDvirViewModel: SharedDvirViewModel,
    callback: (Boolean) -> Unit,
) {
    val selectedUnit = remember {
        mutableIntStateOf(
            0
        )
    }
    // The view model's unit setting overrides the selection on every recomposition
    if (sharedDvirViewModel.milesFlag)
        selectedUnit.value = 0
    else
        selectedUnit.value = 1

    // Index 0 must stay Miles, because milesFlag and updateMiles treat index 0 as miles.
    val options = listOf("Miles", "Kilometers")

    SingleChoiceSegmentedButtonRow(
        modifier = Modifier.fillMaxWidth(0.9f).padding(8.dp)
    ) {
        options.forEachIndexed { index, label ->
            val onClick = remember(index, sharedDvirViewModel, callback) {
                {
                    // The next recomposition overwrites this from milesFlag, so the shown unit
                    // follows the view model.
                    selectedUnit.value = index
                    sharedDvirViewModel.updateMiles(index == 0)
                    // The callback gets true for Miles and false for Kilometers.
                    callback(index == 0)
                }
            }
            SegmentedButton(
                shape = SegmentedButtonDefaults.itemShape(index = index, count = options.size),
                onClick = onClick,
                selected = index == selectedUnit.value,
                label = { Text(text = label) }
            )
        }
    }
}
