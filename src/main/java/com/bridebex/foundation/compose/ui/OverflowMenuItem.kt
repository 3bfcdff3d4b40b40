/*
 * Holds a menu label and the callback to run when it is chosen.
 */
package com.bridebex.foundation.compose.ui

data class OverflowMenuItem(
    val menuText: String,
    val onMenuSelected: () -> Unit
)
