package com.bridebex.foundation.models

import android.view.View

open class SingleClickListener : View.OnClickListener {

    private val action: (View) -> Unit

    constructor(action: (View) -> Unit) {
        this.action = action
    }

    override fun onClick(view: View) {
        // enabled lives in the companion, so one click blocks every SingleClickListener until the
        // post runs.
        if (enabled) {
            enabled = false
            action.invoke(view)

            // Re-enable the button once the UI has a chance to update! Don't just
            // do this right away or it will just be re-enabled and useless.
            view.post { enabled = true }
        }
    }

    companion object {
        /**
         * Shared by all instances.
         */
        var enabled: Boolean = true

        fun create(action: (View) -> Unit): SingleClickListener {
            return SingleClickListener(action)
        }

        @JvmStatic
        fun create(action: View.OnClickListener): SingleClickListener {
            // Just supply it through the lambda, even though there's extra nesting, the call to the action is still only 1 level
            return SingleClickListener { view -> action.onClick(view) }
        }
    }
}
