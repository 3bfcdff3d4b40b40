package com.ew.fleetwatcherdriverdevice.presentation.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ew.fleetwatcherdriverdevice.databinding.CustomSnackbarContentBinding
import com.google.android.material.snackbar.ContentViewCallback

/**
 * The root of custom_snackbar_outer. It merges custom_snackbar_content into itself, and
 * CustomSnackbar hands it to BaseTransientBottomBar as both the content and its animation
 * callback. Image, message and button sit in one row; the content fades in and out with the bar.
 */
class CustomSnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ContentViewCallback {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    private val binding = CustomSnackbarContentBinding.inflate(LayoutInflater.from(context), this)

    val customMessage: TextView = binding.customMessage
    val customButton: Button = binding.customButton

    override fun animateContentIn(delay: Int, duration: Int) {
        alpha = 0f
        animate().alpha(1f).setStartDelay(delay.toLong()).setDuration(duration.toLong()).start()
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        alpha = 1f
        animate().alpha(0f).setStartDelay(delay.toLong()).setDuration(duration.toLong()).start()
    }
}
