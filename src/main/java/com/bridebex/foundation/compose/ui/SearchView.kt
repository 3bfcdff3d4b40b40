/*
 * Bundles a search bar's placeholder text with its text-change, clear and back callbacks.
 */
package com.bridebex.foundation.compose.ui

data class SearchView(
    val placeholderText: String,
    val onSearchTextChanged: (String) -> Unit,
    val onClearClick: () -> Unit,
    val onNavigateBack: () -> Unit,
)
