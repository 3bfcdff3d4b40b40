package com.bridebex.foundation.compose.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridebex.foundation.R

/**
 * Standard toolbar/app bar component with title, optional back navigation, and actions.
 *
 * Layout:
 * - Title: 18sp text, medium weight
 * - Navigation icon: Optional back arrow or other icon
 * - Actions: Optional trailing icons or buttons
 * - Background: Toolbar background color with a 12dp shadow, white content
 * - Height: Standard Material 3 TopAppBar height
 *
 * @param title The toolbar title text to display
 * @param navIcon Optional icon for navigation (defaults to back arrow). Pass null to hide
 * @param actions Optional composable lambda for trailing action items (icons, buttons)
 * @param onNavIconClick Callback invoked when navigation icon is clicked
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Toolbar(
    title: String,
    navIcon: ImageVector? = Icons.AutoMirrored.Filled.ArrowBack,
    actions: @Composable RowScope.() -> Unit = {},
    onNavIconClick: () -> Unit
) {
    // The shadow is drawn through the modifier at 12dp, and all foreground content is forced to
    // white over the toolbar background. The actions lambda is passed straight through, so the
    // default empty lambda leaves the trailing slot blank.
    TopAppBar(
        title = {
            Text(
                text = title,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
        },
        modifier = Modifier
            .shadow(elevation = 12.dp),
        navigationIcon = {
            navIcon?.let { icon ->
                IconButton(onClick = onNavIconClick) {
                    // When navIcon is null, nothing is emitted here, so no touch target is left
                    // behind. onNavIconClick is still required but is never called. The content
                    // description stays "navigate" whatever icon is passed.
                    Icon(
                        imageVector = icon,
                        contentDescription = "navigate"
                    )
                }
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(id = R.color.background_toolbar),
            titleContentColor = Color.White,
            navigationIconContentColor = Color.White,
            actionIconContentColor = Color.White
        )
    )
}

/**
 * Flat toolbar on the primary background, without shadow.
 *
 * @param title The toolbar title text to display
 * @param navIcon Optional icon for navigation (defaults to back arrow). Pass null to hide
 * @param actions Optional composable lambda for trailing action items (icons, buttons)
 * @param onNavIconClick Callback invoked when navigation icon is clicked
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlainToolbar(
    title: String,
    navIcon: ImageVector? = Icons.AutoMirrored.Filled.ArrowBack,
    actions: @Composable RowScope.() -> Unit = {},
    onNavIconClick: () -> Unit
) {
    // This matches Toolbar except for a 0dp shadow and colors taken from resources, with a
    // text_primary title and background_gray icons.
    TopAppBar(
        title = {
            Text(
                text = title,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
        },
        modifier = Modifier
            .shadow(elevation = 0.dp),
        navigationIcon = {
            navIcon?.let { icon ->
                IconButton(onClick = onNavIconClick) {
                    // Null handling is the same as in Toolbar: a null navIcon drops the button
                    // entirely.
                    Icon(
                        imageVector = icon,
                        contentDescription = "navigate"
                    )
                }
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(id = R.color.background_primary),
            titleContentColor = colorResource(id = R.color.text_primary),
            navigationIconContentColor = colorResource(id = R.color.background_gray),
            actionIconContentColor = colorResource(id = R.color.background_gray)
        )
    )
}
