@file:JvmName("ListExtensions")

package com.bridebex.foundation.extensions

import android.text.TextUtils
import com.bridebex.foundation.models.DiffCallback
import com.bridebex.foundation.models.DiffComparator

/**
 * Diffs 2 lists of a given type, matching elements through [comparatorCallback].
 * Removed, inserted and changed elements are reported to [callback].
 */
fun <T> List<T>.diffLists(
    updatedList: List<T>,
    comparatorCallback: DiffComparator<in T>,
    callback: DiffCallback<in List<T>>
) {
    val removed = mutableListOf<T>()
    val inserted = mutableListOf<T>()
    val changedOldList = mutableListOf<T>()
    val changedNewList = mutableListOf<T>()

    this.forEach { item ->
        val match = updatedList.find(item, comparatorCallback)
        if (match == null) {
            removed.add(item)
        }
    }

    updatedList.forEach { newItem ->
        val oldItem = this.find(newItem, comparatorCallback)
        if (oldItem == null) {
            inserted.add(newItem)
        } else if (!comparatorCallback.areContentsTheSame(oldItem, newItem)) {
            // Changed items go into parallel lists, so index i of the old list pairs with index i
            // of the new.
            changedOldList.add(oldItem)
            changedNewList.add(newItem)
        }
    }

    // Each callback fires only when its list is non-empty, in the order removed, inserted,
    // changed.
    if (removed.isNotEmpty()) {
        callback.removed(removed)
    }
    if (inserted.isNotEmpty()) {
        callback.inserted(inserted)
    }
    if (changedOldList.isNotEmpty()) {
        callback.changed(changedOldList, changedNewList)
    }
}

// Returns the last element that the comparator considers the same item, or null.
fun <T> List<T>.find(
    item: T,
    comparatorCallback: DiffComparator<in T>
): T? {
    var match: T? = null

    this.forEach { checkItem ->
        if (comparatorCallback.areItemsTheSame(checkItem, item)) {
            match = checkItem
        }
    }

    return match
}

/**
 * @description This function is used to combine a list of any object into a string split by split char
 * @param splitChar the character used to split the string
 * @return string representing list
 */
fun List<Any?>?.listToString(splitChar: String): String {
    // A null or empty list gives an empty string. Nulls print as null, so [1, null] with ", "
    // gives "1, null".
    var str = ""
    if (this?.isNotEmpty() == true) {
        for (value: Any? in this) {
            str += "${splitChar}$value"
        }
        // Remove splitChar from str
        str = str.substring(splitChar.length)
    }

    return str
}

/* Trims each element and joins the non-empty results with the separator */
fun MutableList<String>.cleanConcat(separator: String): String {
    // Trims in place and recurses through subList views, so every element of the receiver is
    // rewritten, and an empty list throws. For example, [" a ", "", "b"] with "-" gives "a-b".
    this[0] = Regex("^\\s+|\\s+\$").replace(this[0], "")
    if (this.size > 1) {
        val concatTemp = this.subList(1, this.size).cleanConcat(separator)
        val space =
            if (TextUtils.isEmpty(this[0]) || TextUtils.isEmpty(concatTemp)) "" else separator
        return "${this[0]}$space$concatTemp"
    } else {
        return this[0]
    }
}

fun List<String>?.stringArrayListToArray(): Array<String>? {
    if (this != null) {
        return this.toTypedArray()
    } else {
        return null
    }
}

/**
 * Filters apply in order; with no filters the receiver itself is returned.
 */
fun <T> List<T>.applyFilters(filters: List<(T) -> Boolean>): List<T> =
    filters.fold(this) { current, filter -> current.filter(filter) }

fun <T> Sequence<T>.applyFilters(filters: List<(T) -> Boolean>): Sequence<T> =
    filters.fold(this) { current, filter -> current.filter(filter) }
