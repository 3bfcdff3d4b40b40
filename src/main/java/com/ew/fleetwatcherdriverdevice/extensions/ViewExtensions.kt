package com.ew.fleetwatcherdriverdevice.extensions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Extension function that adds the system bars' bottom inset to the view's bottom margin
 * for edge-to-edge layouts
 */
fun View.applyBottomMarginForWindowInsets() {
    val originalMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        
        val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
        val currentMargin = layoutParams?.bottomMargin ?: 0
        
        // The inset is added to the original margin, so later passes do not add it again. With margin 0 and inset
        // 48, the margin becomes 48. On the next pass it is already 48, so it stays.
        if (currentMargin != originalMargin + insets.bottom) {
            layoutParams?.bottomMargin = originalMargin + insets.bottom
            layoutParams?.let { this.layoutParams = it }
        }
        
        // Insets are returned unconsumed so child views still receive them.
        windowInsets
    }
}
