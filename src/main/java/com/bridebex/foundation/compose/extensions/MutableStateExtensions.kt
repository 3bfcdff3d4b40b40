/*
 * Replaces a snapshot list's contents with data by clearing it, then adding every item.
 */
package com.bridebex.foundation.compose.extensions

import androidx.compose.runtime.snapshots.SnapshotStateList

fun<T : Any> SnapshotStateList<T>.forceRefresh(data: List<T>) {
    this.clear()
    this.addAll(data)
}
