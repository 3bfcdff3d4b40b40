/*
 * Builds a snackbar whose body is a CustomSnackbarView inflated from custom_snackbar_outer under
 * the parent that findSuitableParent returns. make inflates the view, sets the text and optional
 * image, and fixes the duration. setAction, setBackgroundColor and setActionTextColor then change
 * the content view and return this for chaining.
 */
package com.ew.fleetwatcherdriverdevice.presentation.customview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ew.fleetwatcherdriverdevice.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * content is passed twice to the base bar: as the shown child and as its ContentViewCallback for
 * show and hide animations.
 */
class CustomSnackbar(
    parent: ViewGroup,
    private val content: CustomSnackbarView
) : BaseTransientBottomBar<CustomSnackbar>(parent, content, content) {

    init {
        // The base bar's own wrapper is made transparent and unpadded, so only the content view's
        // background and layout are visible.
        view.setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.transparent))
        view.setPadding(0, 0, 0, 0)
    }


    /**
     * Reveals the button. Tapping it or the image runs the action and then dismisses the bar.
     */
    fun setAction(textAction: CharSequence, action: () -> Any?): CustomSnackbar {
        content.customButton.visibility = View.VISIBLE
        content.customButton.text = textAction
        content.customButton.setOnClickListener {
            action.invoke()
            dismiss()
        }
        // The image listener is attached only when the layout contains customImage.
        content.findViewById<ImageView>(R.id.customImage)?.let {
            it.setOnClickListener {
                action.invoke()
                dismiss()
            }
        }
        return this
    }

    fun setBackgroundColor(res: Int): CustomSnackbar {
        content.setBackgroundResource(res)
        return this
    }

    fun setActionTextColor(color: Int): CustomSnackbar {
        content.customButton.setTextColor(color)
        return this
    }

    companion object {
        const val LENGTH_LONG = Snackbar.LENGTH_LONG
        const val LENGTH_INDEFINITE = Snackbar.LENGTH_INDEFINITE
        const val LENGTH_SHORT = Snackbar.LENGTH_SHORT

        fun make(
            view: View,
            text: CharSequence,
            duration: Int = LENGTH_SHORT,
            graphic: Int? = null
        ): CustomSnackbar {
            // Throws when walking up from view finds no CoordinatorLayout or FrameLayout to attach
            // to.
            val parent = view.findSuitableParent() ?: throw IllegalArgumentException(
                "No suitable parent found from the given view. Please provide a valid view."
            )
            val customView = LayoutInflater.from(view.context)
                .inflate(R.layout.custom_snackbar_outer, parent, false) as CustomSnackbarView
            customView.customMessage.text = text
            // With a drawable resource the image is shown. With null it is set to GONE, so it
            // takes no space.
            graphic?.let {
                customView.findViewById<ImageView>(R.id.customImage).visibility = View.VISIBLE
                customView.findViewById<ImageView>(R.id.customImage).setImageResource(it)
            } ?: kotlin.run {
                customView.findViewById<ImageView>(R.id.customImage).visibility = View.GONE
            }

            val customSnackbar = CustomSnackbar(
                parent,
                customView
            ).setDuration(
                when (duration) {
                    Snackbar.LENGTH_INDEFINITE -> Snackbar.LENGTH_INDEFINITE
                    Snackbar.LENGTH_LONG -> Snackbar.LENGTH_LONG
                    else -> Snackbar.LENGTH_SHORT
                }
            )

            return customSnackbar
        }

    }
}
