/*
 * Tells whether two items are the same entity and whether their contents match.
 */
package com.bridebex.foundation.models

interface DiffComparator<T> {
    fun areItemsTheSame(oldItem: T, newItem: T): Boolean
    fun areContentsTheSame(oldItem: T, newItem: T): Boolean
}
