/*
 * Receives insert, remove and change events for items, with changes pairing old and new.
 */
package com.bridebex.foundation.models

interface DiffCallback<T> {
    fun inserted(item: T)
    fun removed(item: T)
    fun changed(
        original: T,
        updated: T
    )
}
