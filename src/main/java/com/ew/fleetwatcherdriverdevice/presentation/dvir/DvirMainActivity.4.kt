package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import unnamed.SharedDvirViewModel

/**
 * Back exits the DVIR flow only from the "DvirReport" route; on every other route it pops one
 * entry. With showNext false the forward button is not drawn and onNextClicked is never called.
 */
@Composable
fun DvirTopAppBar(title: String, onNextClicked: () -> Unit, navController: NavHostController, showNext: Boolean = true, context: Context) {
    // The title Text sets its own white color, which overrides titleContentColor.
    val centerAlignedTopAppBarColors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        titleContentColor = MaterialTheme.colorScheme.primary
    )
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        },
        navigationIcon = {
            TextButton(
                onClick = {
                    if (navController.currentDestination?.route == "DvirReport") {
                        // Leave the DVIR flow and open the main screen on the ready-to-go view
                        val intent = Intent(context, MainActivity::class.java).apply {
                            // The extra key and value are plain strings, so any rename here has to
                            // be matched wherever this extra is read.
                            putExtra("navigateTo", "ReadyToGoFragment")
                        }
                        // Nothing here finishes the current activity, so it stays on the stack
                        // below MainActivity.
                        context.startActivity(intent)
                    } else {
                        // Default back behavior
                        navController.popBackStack()
                    }
                },
                modifier = Modifier
                    .width(IntrinsicSize.Min)
                    .height(50.dp)
                    .padding(8.dp),
                shape = RectangleShape
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                    tint = Color.White
                )
            }
        },
        actions = {
            if (showNext) {
                // IntrinsicSize.Min keeps the button only as wide as its icon, inside a 50dp
                // height with 8dp padding.
                TextButton(
                    onClick = onNextClicked,
                    modifier = Modifier
                        .width(IntrinsicSize.Min)
                        .height(50.dp)
                        .padding(8.dp),
                    shape = RectangleShape
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                        contentDescription = "Next",
                        tint = Color.White,
                        modifier = Modifier
                            .height(50.dp)
                            .padding(8.dp)
                    )
                }
            }
        },
        colors = centerAlignedTopAppBarColors
    )
}

@Composable
fun DvirChecklist(navController: NavHostController, modifier: Modifier, sharedChecklistViewModel: SharedDvirViewModel) {
    Checklist(modifier, navController, sharedChecklistViewModel)
}

@Composable
fun DvirDefect(navController: NavHostController, modifier: Modifier, sharedChecklistViewModel: SharedDvirViewModel, id: String, label: String?, index: Int) {
    // The wrapper takes navController before modifier, but DefectScreen gets modifier first. The
    // arguments are positional, so keep this order in step with the callee.
    DefectScreen(modifier, navController, sharedChecklistViewModel, id, label, index)
}

@Composable
fun DvirSubmission(navController: NavHostController, modifier: Modifier, sharedChecklistViewModel: SharedDvirViewModel,inspectionId:String?, index: Int) {
    SignatureScreen(modifier, navController, sharedChecklistViewModel,inspectionId, index)
}
