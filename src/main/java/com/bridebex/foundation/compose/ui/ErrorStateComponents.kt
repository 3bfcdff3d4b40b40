/*
 * Shows caller-supplied content, then a small red error text read from a shared MutableState, but
 * only while that string is not blank. The generic overload also watches a value and sets the
 * error to an empty string once a predicate accepts that value. The plain overload only displays
 * the error.
 */
package com.bridebex.foundation.compose.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@Composable
fun <T> ErrorStateComponent(
    componentValue: T,
    errorState: MutableState<String>,
    shouldDismissErrorState: (T) -> Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {}
) {
    content()

    if (errorState.value.isNotBlank()) {

        Text(
            modifier = modifier,
            text = errorState.value,
            color = Color.Red,
            fontSize = 10.sp
        )

        // Keyed on componentValue, so each new value restarts the effect. For example, after an
        // error, a new value "ab" clears it if shouldDismissErrorState("ab") returns true.
        LaunchedEffect(componentValue) {
            // Clears the error once the observed value is accepted by shouldDismissErrorState.
            val snapshotFlow = snapshotFlow { componentValue }
                .distinctUntilChanged()
            launch {
                snapshotFlow.collect {
                    // The blank check is repeated because errorState can be reset elsewhere
                    // between launch and emission.
                    if (errorState.value.isNotBlank() && shouldDismissErrorState(it)) {
                        errorState.value = ""
                    }
                }
            }
        }
    }
}

@Composable
fun ErrorStateComponent(
    errorState: MutableState<String>,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {}
) {
    content()

    // Nothing here clears the message, so it stays until the caller resets errorState.
    if (errorState.value.isNotBlank()) {

        Text(
            modifier = modifier,
            text = errorState.value,
            color = Color.Red,
            fontSize = 10.sp
        )
    }
}
