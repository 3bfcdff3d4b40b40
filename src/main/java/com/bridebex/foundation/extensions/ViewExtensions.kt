@file:JvmName("ViewExtensions")

package com.bridebex.foundation.extensions

import android.view.View
import com.bridebex.foundation.models.SingleClickListener

@Suppress("UNCHECKED_CAST")
fun <ViewType : View> View.findCheckAndCast(resourceId: Int): ViewType =
    this.findViewById<View>(resourceId) as ViewType

/**
 * Clicks go through a SingleClickListener, so a second tap before the next frame is ignored.
 */
fun View.setSingleClickListener(action: (View) -> Unit) {
    setOnClickListener(SingleClickListener.create(action))
}
