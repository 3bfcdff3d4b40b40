/*
 * Compose pieces for a vehicle inspection screen: a Yes/No road-worthiness toggle, a digits-only
 * number field, a read-only equipment picker, and two sliding two-way selectors. YesNoButtons and
 * OdometerUnitsSelector read from or write to the shared SharedDvirViewModel directly, through
 * updateIsRoadWorthy and milesFlag. The number field and the picker hand their values back through
 * caller callbacks instead. Each composable keeps its visible selection in remembered state, so
 * that selection lasts only while the composable stays in composition. Choosing Yes is the only
 * path here that leaves the screen, by starting MainActivity with a navigation extra.
 */
package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.text.isDigitsOnly
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import unnamed.SharedDvirViewModel

/**
 * Two buttons share one tri-state value: null means nothing is chosen, true means Yes and false
 * means No. Each button's color is picked from that value. The model flag is set on every press,
 * including a press that clears the choice.
 */
@Composable
fun YesNoButtons(
    model: SharedDvirViewModel
) {

    // LocalContext must be the Activity itself; any other Context makes this cast throw when the
    // composable is first composed.
    val activity = LocalContext.current as Activity

    // Remembered without a key, so it starts at null each time YesNoButtons enters composition and
    // does not reflect the model's current road-worthy flag.
    val toggledYes = remember { mutableStateOf<Boolean?>(null) }
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .padding(
                top = 16.dp,
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            )
    ) {

        // Yes goes from null or false to true, and from true back to null. For null or false,
        // !(value ?: false) yields true and the activity is started. For true it yields false,
        // which the else branch turns into null.
        MainButton(
            onClick = {

                model.updateIsRoadWorthy(true)

                toggledYes.value = !(toggledYes.value ?: false)

                if (toggledYes.value!!) {

                    // The "navigateTo" extra carrying "ReadyToGoFragment" tells MainActivity which
                    // screen to open. The Intent is built from the composition context but
                    // launched through the cast Activity.
                    val intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("navigateTo", "ReadyToGoFragment")
                    activity.startActivity(intent)
                } else
                    toggledYes.value = null

            },
            modifier = Modifier
                .padding(
                    top = 16.dp,
                    start = 16.dp,
                    end = 8.dp,
                    bottom = 8.dp
                )
                .weight(0.5f),
            colors = ButtonDefaults.buttonColors(
                containerColor =

                if (toggledYes.value == true)
                    Color(0xFF1b5e20)
                else{

                    // Light gray marks a button that is not chosen while the other one is; with no
                    // choice, both buttons share the onSecondary color.
                    if(toggledYes.value == null)
                        MaterialTheme.colorScheme.onSecondary
                    else
                        Color.LightGray
                }
            ),
            "Yes"
        )

        Spacer(Modifier.width(8.dp))

        // After this handler runs, the state is false (or null if it was already false) and the
        // road-worthy flag is false.
        MainButton(
            onClick = {

                model.updateIsRoadWorthy(false)

                toggledYes.value = (toggledYes.value == false)

                if (toggledYes.value!!) {

                    // Reaching here means No was already chosen, so the press clears the choice.
                    // The model still received false above, so clearing does not bring back an
                    // earlier Yes.
                    toggledYes.value = null
                }
            },
            modifier = Modifier

                .padding(top = 16.dp, start = 8.dp, end = 16.dp, bottom = 8.dp)
                .weight(0.5f),
            colors = ButtonDefaults.buttonColors(
                containerColor =

                if (toggledYes.value == false)
                    Color(0xFFD50000)
                else{

                    if(toggledYes.value == null)
                        MaterialTheme.colorScheme.onSecondary
                    else
                        Color.LightGray
            })
            ,
            "No"
        )
    }
}

/**
 * Wraps a TextField so the caller only receives digit characters. The caller owns the text and
 * must feed the filtered value back through text, or the field does not change.
 */
@Composable
fun IntegerInputField(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String
) {

    // Used only by the Done action, to drop focus from the field so the keyboard closes.
    val focusManager = LocalFocusManager.current


    // Typed or pasted input is stripped rather than rejected, so entering "12a3" reports "123" and
    // "-5" reports "5". Char.isDigit also accepts decimal digits from non-Latin scripts.
    TextField(
        value = text,
        onValueChange = { newValue ->
            // Filter out non-digit characters
            val filteredText = newValue.filter { it.isDigit() }
            onValueChange(filteredText)
        },
        label = { Text(label) },
        colors = TextFieldDefaults.colors(
            focusedContainerColor = MaterialTheme.colorScheme.onSecondary,
            unfocusedContainerColor = MaterialTheme.colorScheme.onSecondary
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                if (text != "" && text.isDigitsOnly()) {
                    // Sends the already-filtered current text again, unchanged. An empty field
                    // skips this step and only loses focus.
                    onValueChange(text)
                }

                focusManager.clearFocus()
            }
        ),
        modifier = modifier.fillMaxWidth()
    )
}

/**
 * Read-only dropdown that lists each option's assetName and reports the chosen option's eqId
 * through onOptionSelected. The text shown comes from a local pick, the caller's default or other
 * value, or an automatic fallback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EquipmentDropdown(
    data: List<DropdownItemData>?,
    onOptionSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeHolder: String = "Select One",
    model: SharedDvirViewModel,
    isTruck: Boolean,
    heroId: Int,
    apiToken: String?,
    context: Context,
    activity: Activity,
    showSelections: Boolean,
    default: String?,
    other: String?,
    enabled: Boolean = true
) {

    // A null list is treated like an empty one, so the menu opens with no items.
    val options = data ?: listOf()

    // Drives both the box and the menu: a tap on the anchor flips it, and dismissing the menu or
    // picking an item sets it to false.
    val expanded = remember { mutableStateOf(false) }
    // -1 means nothing has been picked here yet. Display order is local pick, then default, then
    // other, then the last option for a truck, then placeHolder. For a truck with default and
    // other both null and options [A, B], the field shows B, yet onOptionSelected is not called
    // for it. Because this is remembered without a key, a changed data list can make the same
    // index point to a different option, and an index past the new end falls through to the next
    // rule.
    var selectedIndex by remember { mutableIntStateOf(-1) }

    /* Auto select the last truck if there is no default value */
    val selectedOptionText = if (selectedIndex in options.indices) options[selectedIndex].assetName
        else if (default != null) default
        else if (other != null) other
        else if (isTruck && options.isNotEmpty()) options.last().assetName
        else placeHolder

    // The anchor TextField is readOnly and ignores edits, so a menu tap is the only way to change
    // its value. A blank resolved text is shown as "Unassigned".
    ExposedDropdownMenuBox(
        expanded = expanded.value,

        onExpandedChange = {
            expanded.value = !expanded.value
        },

        modifier = modifier,

        content = {

            TextField(
                enabled = enabled,
                value = selectedOptionText.takeIf { it.isNotBlank() } ?: "Unassigned",
                onValueChange = { /* Do nothing, as we don't want user to type anything */ },
                readOnly = true,
                colors = TextFieldDefaults.textFieldColors(
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    containerColor = MaterialTheme.colorScheme.onSecondary
                ),
                trailingIcon = {

                    if (!enabled){
                        // When disabled, the arrow is still placed but drawn transparent, so the
                        // field keeps its trailing space while showing no arrow.
                        Icon(
                            Icons.Rounded.KeyboardArrowDown, "",
                            tint = Color.Transparent
                        )
                    } else {
                        Icon(
                            Icons.Rounded.KeyboardArrowDown, "",
                        )
                    }
                    },

                modifier = Modifier.menuAnchor()
            )
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false }
            ) {
                // A tap stores the item's position for display, closes the menu, and passes the
                // item's eqId, not the assetName shown, to the caller.
                options.forEachIndexed { index, option ->

                    DropdownMenuItem(
                        text = { Text(option.assetName) },
                        onClick = {

                            selectedIndex = index
                            expanded.value = false
                            onOptionSelected(option.eqId)
                        }
                    )
                }
            }
        }
    )
}

/**
 * Two-segment Miles/Kilometers switch with a green pill that slides behind the chosen label. The
 * starting segment comes from model.milesFlag, and the result goes out through onToggled.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun OdometerUnitsSelector(
    model: SharedDvirViewModel,
    onToggled: (Boolean) -> Unit
) {

    val unitLabelRow = listOf(
        "Miles",
        "Kilometers"
    )

    // A true milesFlag starts on Miles (index 0) and false starts on Kilometers (index 1). It only
    // sets the remembered initial value, so later changes to milesFlag do not move the selection.
    val initialIndex = if (
        model.milesFlag
    ) 0 else 1

    // Indices
    // 0. Miles
    // 1. Kilometers
    val selected = remember { mutableIntStateOf(initialIndex) }

    // Runs on every composition, not only on taps: it passes true for Kilometers and false for
    // Miles. Because it reads selected.intValue, a tap recomposes this function and reports the
    // new choice, and the caller also gets a call on the first composition.
    onToggled(selected.intValue != 0)

    BoxWithConstraints(
        Modifier
            .fillMaxWidth(0.85f)
            .height(40.dp)
            .padding(
                top = 8.dp,
                bottom = 8.dp
            )
            .background(color = Color.Transparent)
    ) {

        // Each segment is half the box's measured width. With maxWidth 300.dp, tabWidth is 150.dp,
        // and Kilometers (index 1) puts the pill at x = 150.dp.
        val tabWidth = this.maxWidth / 2
        // The duration depends on the target: moving to Miles (index 0) jumps in 0 ms, while
        // moving to Kilometers slides over 300 ms.
        val indicatorOffset by animateDpAsState(
            targetValue = tabWidth * selected.intValue,
            animationSpec = tween(
                durationMillis = if (selected.intValue == 0) 0 else 300,
                easing = FastOutSlowInEasing
            )
        )

        // Tab Indicator
        Box(
            Modifier
                .offset(x = indicatorOffset)
                .width(tabWidth)
                .fillMaxHeight()
                .background(
                    Color(0xFF1b5e20).copy(0.8f),
                    RoundedCornerShape(
                        10.dp
                    )
                )
        )

        // Rows
        Row(Modifier.fillMaxWidth()) {
            // Both columns take weight 1f, which matches tabWidth, so each label sits over the
            // pill. The pill Box is drawn before this Row, so it stays behind the labels. With
            // indication = null there is no ripple, and the pill is the only selection cue.
            unitLabelRow.forEachIndexed { index, unitLabel ->

                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .clip(RoundedCornerShape(16.dp))
                        .selectable(
                            selected = selected.intValue == index,
                            onClick = { selected.intValue = index },
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = unitLabel,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        }
    }
}

/**
 * Same sliding two-segment layout for "FLD" and "OTR", drawn in half the available width. The
 * choice is held in local remembered state and starts at "FLD".
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun TripTypeSelector(model: SharedDvirViewModel) {
    Row(horizontalArrangement = Arrangement.SpaceBetween) {
        val modelsRow = listOf("FLD", "OTR")
        val selected = remember { mutableIntStateOf(0) }

        BoxWithConstraints(
            Modifier
                .fillMaxWidth(0.5f)
                .height(40.dp)
                .padding(8.dp)
                .background(Color.Transparent)
        ){
            // The 8.dp padding is applied before the content is measured. With 400.dp available,
            // the box is 200.dp, the padding leaves 184.dp, and each segment is 92.dp.
            val tabWidth = this.maxWidth / 2
            val indicatorOffset by animateDpAsState(tabWidth * selected.intValue, tween(
                durationMillis = if (selected.intValue == 0) 0 else 300,
                easing = FastOutSlowInEasing), label = "")

            Box(modifier = Modifier
                .offset(indicatorOffset)
                .width(tabWidth)
                .fillMaxHeight()
                .background(Color(0xFF1b5e20).copy(0.8f),
                    RoundedCornerShape(10.dp))
            )

            Row(Modifier.fillMaxWidth()) {
                // Each tap sets selected, which recomposes this box and retargets the pill
                // animation, using the same 0 ms or 300 ms rule as the odometer switch.
                modelsRow.mapIndexed { idx, label ->
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clip(RoundedCornerShape(16.dp))
                            .selectable(
                                selected = selected.intValue == idx,
                                onClick = {
                                    selected.intValue = idx
                                },
                                indication = null,
                                interactionSource = remember { MutableInteractionSource() }
                            ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = label,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
            }
        }
    }
}
