package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import unnamed.SharedDvirViewModel

@Composable
fun IntegerInputField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String
) {

    // Keeping a local TextFieldValue preserves the cursor and selection across recompositions; the
    // initial value is read only once, so later outside changes arrive through the effect below.
    val textFieldValue = remember { mutableStateOf(TextFieldValue(value)) }

    // Sync cursor when resetting from outside
    LaunchedEffect(value) {
        // Typing already sets the same text, so this check stops each keystroke from jumping the
        // cursor to the end.
        if (textFieldValue.value.text != value) {
            textFieldValue.value = TextFieldValue(
                text = value,
                selection = TextRange(value.length)
            )
        }
    }

    // Non-digits, including a minus sign or separators, are dropped, so a pasted "1,234" becomes
    // "1234".
    OutlinedTextField(
        value = textFieldValue.value,
        onValueChange = { newValue ->
            val digitsOnly = newValue.text.filter { it.isDigit() }

            textFieldValue.value = newValue.copy(
                text = digitsOnly
            )

            onValueChange(digitsOnly)
        },
        modifier = Modifier.padding(horizontal = 16.dp),
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
    )

}


fun onNextClicked(
    navController: NavHostController,
    sharedChecklistViewModel: SharedDvirViewModel,
    activity: Activity,
    context: Context
) {
    if (checkIfCanSubmit(sharedChecklistViewModel)) {
        navController.navigate("DvirSubmission")
    } else {
        // Posting to the UI thread shows the toast even if called from a background thread.
        activity.runOnUiThread {
            Toast.makeText(context, "Inspection not complete", Toast.LENGTH_LONG)
                .show()
        }
    }
}

fun checkIfCanSubmit(sharedChecklistViewModel: SharedDvirViewModel): Boolean {
    val isSelectedEqId = sharedChecklistViewModel.eqNumbers.first != null
    // Either reading is enough; a null reportData fails this and the condition check.
    val isSelectedOdometerOrHours = (sharedChecklistViewModel.reportData?.odometer != null || sharedChecklistViewModel.reportData?.hourMeter != null)
    val isSelectedCondition = sharedChecklistViewModel.reportData?.condition != null

    if (!isSelectedEqId
        || !isSelectedOdometerOrHours
        || !isSelectedCondition
    ) {
        return false
    }else
        return true
}
