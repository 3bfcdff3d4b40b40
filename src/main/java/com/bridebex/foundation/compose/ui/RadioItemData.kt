/*
 * Pairs a display label with the identifier that RadioGroup compares against selectedId.
 */
package com.bridebex.foundation.compose.ui

data class RadioItemData<T>(
    val name: String,
    val id: T,
)
