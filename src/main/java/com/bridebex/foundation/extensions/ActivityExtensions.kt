/*
 * Adds Activity helpers that find views by id, eagerly with an unchecked cast or lazily through a
 * delegate, and hide the soft keyboard, logging rather than throwing on failure.
 */
@file:JvmName("ActivityExtensions")

package com.bridebex.foundation.extensions

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

@Suppress("UNCHECKED_CAST")
fun <ViewType : View> Activity.findCheckAndCast(resourceId: Int): ViewType {
    return this.findViewById<View>(resourceId) as ViewType
}

fun Activity.hideKeyboard() {
    try {
        val imm: InputMethodManager = this.getSystemService(
            Activity.INPUT_METHOD_SERVICE
        ) as InputMethodManager

        imm.hideSoftInputFromWindow(
            this.window.decorView.rootView.windowToken,
            0
        )
    } catch (e: Exception) {
        Log.e("ActivityExtensions", "Failed to close keyboard: ${e.localizedMessage}")
    }
}

/**
 * The lookup runs on first access and throws if the id is not found then.
 */
fun <T : View> Activity.view(id: Int) = lazy {
    findViewById<T>(id) ?: error("Couldn't find view with id $id")
}
