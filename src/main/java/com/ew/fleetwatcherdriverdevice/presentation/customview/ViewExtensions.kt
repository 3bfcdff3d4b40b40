package com.ew.fleetwatcherdriverdevice.presentation.customview

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Walks up from this view. It returns the first CoordinatorLayout, or else the content frame.
 * Failing both, it returns the last FrameLayout passed, which is the outermost one. A null
 * receiver gives null.
 */
fun View?.findSuitableParent(): ViewGroup? {
    var fallback: ViewGroup? = null
    var _view = this
    do {
        if (_view is CoordinatorLayout) {
            // We've found a CoordinatorLayout, use it
            return _view
        } else if (_view is FrameLayout) {
            if (_view.getId() == android.R.id.content) {
                // If we've hit the decor content view, then we didn't find a CoL in the
                // hierarchy, so use it.
                return _view
            } else {
                // It's not the content view but we'll use it as our fallback
                fallback = _view
            }
        }
        if (_view != null) {
            // Else, we will loop and crawl up the view hierarchy and try to find a parent
            val parent = _view.parent
            // The walk stops at the root, whose parent is not a View.
            _view = if (parent is View) parent else null
        }
    } while (_view != null)

    // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
    return fallback
}
