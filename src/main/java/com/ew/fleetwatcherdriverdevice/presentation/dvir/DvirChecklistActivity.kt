/*
 * Draws the checklist page of the DVIR flow with Jetpack Compose. Checklist hands the shared view
 * model's checklistItems to ClickableItemList twice: once for type 0 items under "Pre Trip", and
 * once for type 1 items under "POST TRIP" when a trailer id is set and such items exist. Each row
 * is a ClickableItem card whose CheckboxAsRadioButton picks status 1, 2 or 0. A tap on a card
 * navigates to "DvirDefect/<id>", and a status pick goes back through onStatusChange to
 * updateChecklistItemStatus as an Int.
 */
package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.currentConnectivityState
import com.ew.fleetwatcherdriverdevice.presentation.components.OfflineBanner
import unnamed.ChecklistItem
import unnamed.SharedDvirViewModel

class DvirChecklistActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

    }
}

/**
 * Shows the items of one trip section: zeroTypeOnly true keeps type 0 and false keeps type 1, so
 * items of any other type appear in neither section. The filter builds a plain list on each
 * recomposition and leaves the SnapshotStateList itself unchanged.
 */
@Composable
fun ClickableItemList(
    items: SnapshotStateList<ChecklistItem>,
    onItemClick: (item: ChecklistItem) -> Unit,
    onStatusChange: (item: ChecklistItem, newState: String) -> Unit,
    modifier: Modifier = Modifier,
    zeroTypeOnly: Boolean
) {
    val filteredItems = if (zeroTypeOnly) {
        items.filter { it.type == 0 }
    } else {
        items.filter { it.type == 1 }
    }

    Column(modifier = modifier) {
        // The divider is dropped only after the last filtered item. With 3 items, indices 0 and 1
        // get one and index 2 does not. An empty filter draws an empty Column.
        filteredItems.forEachIndexed { index, item ->
            ClickableItem(
                item = item,
                onItemClick = onItemClick,
                isLastItem = index == filteredItems.size - 1,
                onStatusChange = onStatusChange
            )
        }
    }
}

/**
 *  ClickableItem
 *
 *  Returns a clickable card with the item title and its status selector, followed by a separator
 *  unless it is the last item
 *
 *  @param item: Checklist item whose title and status are displayed
 *  @param isLastItem: Boolean value to know if the item is the last one in the list
 *  @param modifier
 *
 */
@Composable
fun ClickableItem(
    item: ChecklistItem,
    onItemClick: (item: ChecklistItem) -> Unit,
    modifier: Modifier = Modifier,
    isLastItem: Boolean = false,
    onStatusChange: (item: ChecklistItem, NewState: String) -> Unit

) {
    // A tap on the card opens the item, but taps on the status boxes are taken first by their own
    // selectable modifier.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onItemClick(item) }
    ) {
        Column {
            Row(
                modifier = Modifier.padding(all = 16.dp)
            ) {
                Text(
                    text = item.title,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium
                )
                // The title takes the spare width through weight(1f), which pushes the three
                // status boxes to the end of the row.
                CheckboxAsRadioButton(item = item, onStatusChange = onStatusChange)
            }
            if (!isLastItem) {
                HorizontalDivider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline
                )
            }
        }
    }
}

/**
 * Three boxes that act like radio buttons for one item's status. The selected box follows
 * item.status, so the view model holds the real value. A tap reports the new value as a String
 * through onStatusChange, and Checklist turns it into an Int.
 */
@Composable
fun CheckboxAsRadioButton(
    modifier: Modifier = Modifier,
    item: ChecklistItem,
    onStatusChange: (item: ChecklistItem, NewState: String) -> Unit
) {
    // The boxes are laid out left to right in this order: 1 (green check), 2 (red) and 0 (gray).
    val values = listOf("1", "2", "0")
    val selectedValue = remember { mutableStateOf<String?>(null) }
    // This value is overwritten on every recomposition, so a local pick only sticks if item.status
    // changes to match it. A null status becomes "null", which matches no box, and all three boxes
    // then show unchecked.
    selectedValue.value = item.status.toString()

    Row {
        // selectable with Role.Checkbox makes the whole padded row the tap target and sets its
        // accessibility role. onClick sets the local value before it reports the value.
        values.forEach { value ->
            Row(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .selectable(
                        selected = value == selectedValue.value,
                        role = Role.Checkbox,
                        onClick = {
                            selectedValue.value = value
                            onStatusChange(item, value)
                        }
                    )
                    .padding(all = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Status 2: red with an X icon, status 0: gray with a remove icon,
                // otherwise a green checkbox without icon
                val size = 24.dp
                val icon: Int?
                val color: Color
                if (value == "2") {
                    color = Color.Red
                    icon = R.drawable.disabled_by_default_24dp
                } else if (value == "0") {
                    color = Color.Gray
                    icon = R.drawable.remove_24dp
                } else {
                    color = Color.Green
                    icon = null
                }
                Box(modifier = Modifier
                    .size(size = size), contentAlignment = Alignment.Center) {
                    // When 2 or 0 is selected, its drawable replaces the checkbox. When 1 is
                    // selected there is no icon, and it stays a checked green Checkbox. Unselected
                    // boxes are always plain unchecked Checkboxes.
                    if (value == selectedValue.value && icon != null) {
                        Image(painter = painterResource(id = icon), contentDescription = null)
                    } else {
                        // onCheckedChange is null, so the Checkbox takes no clicks of its own and
                        // the surrounding selectable handles them.
                        Checkbox(
                            checked = value == selectedValue.value,
                            onCheckedChange = null,
                            colors = CheckboxDefaults.colors(
                                checkedColor = color
                            )
                        )
                    }
                }
            }
        }
    }
}
/**
 * Checklist page for the "DvirChecking" route. Both sections share the same item list, callbacks
 * and background.
 */
@Composable
fun Checklist(
    modifier: Modifier = Modifier,
    NavController: NavHostController,
    sharedChecklistViewModel: SharedDvirViewModel,
) {
    val connectivityState = currentConnectivityState()
    val context = LocalContext.current
    Column(modifier = modifier) {
        // showNext is false, so only the back arrow shows. On this route the back arrow pops the
        // navigation stack.
        DvirTopAppBar("Report Defects", {}, NavController, false, context)

        OfflineBanner(connectivityState.value)
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Card(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = "Pre Trip",
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.outline,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600)
                    ),
                    modifier = Modifier.padding(all = 8.dp)
                )
            }
            // Pre-trip section holding the type 0 items. Tapping one opens the defect screen for
            // its id. A status pick is stored as newState.toInt(), so "2" becomes 2.
            ClickableItemList(items = sharedChecklistViewModel.checklistItems, onItemClick = {
                NavController.navigate("DvirDefect/${it.id}")
            }, onStatusChange = { item, newState ->
                sharedChecklistViewModel.updateChecklistItemStatus(
                    item,
                    newState.toInt()
                )
            }, modifier = Modifier.background(color = MaterialTheme.colorScheme.onSecondary),
                zeroTypeOnly = true)

            // isZeroType is true when no item has type 1, for example when the list holds only
            // type 0 items.
            val isZeroType = sharedChecklistViewModel.checklistItems.filter { it.type == 1 }.isEmpty()

            // The post-trip section shows only when eqNumbers.second is non-empty and at least one
            // type 1 item exists. If either is missing, its heading is hidden too.
            if (!sharedChecklistViewModel.eqNumbers.second.isNullOrEmpty() && !isZeroType) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = "POST TRIP",
                            style = TextStyle(
                                color = MaterialTheme.colorScheme.outline,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(600)
                            ),
                            modifier = Modifier.padding(all = 8.dp)
                        )
                    }
                    // Same wiring as the pre-trip list, with zeroTypeOnly false so that type 1
                    // items are kept.
                    ClickableItemList(items = sharedChecklistViewModel.checklistItems, onItemClick = {
                        NavController.navigate("DvirDefect/${it.id}")
                    }, onStatusChange = { item, newState ->
                        sharedChecklistViewModel.updateChecklistItemStatus(
                            item,
                            newState.toInt()
                        )
                    }, modifier = Modifier.background(color = MaterialTheme.colorScheme.onSecondary),
                        zeroTypeOnly = false
                    )
                }
            }

        }
    }
}
