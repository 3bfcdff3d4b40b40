package com.bridebex.foundation.compose.components

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager

@Composable
fun FragmentView(fragmentManager: FragmentManager, fragment: Fragment) {
    // The id is remembered so recompositions reuse one container, and findFragmentById can see a
    // fragment already placed there.
    val id = remember {
        View.generateViewId()
    }

    AndroidView(
        factory = { context ->
            val view = FragmentContainerView(context)
            view.id = id
            view.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            if (fragmentManager.findFragmentById(id) == null) {
                // Commits even after state is saved, so this change may be lost on restore.
                fragmentManager.beginTransaction()
                    .replace(id, fragment)
                    .commitAllowingStateLoss()
            }

            view
        },
    )
}
