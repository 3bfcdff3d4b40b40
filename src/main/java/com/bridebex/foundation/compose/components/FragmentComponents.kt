package com.bridebex.foundation.compose.components

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager

@Composable
fun FragmentView(fragmentManager: FragmentManager, fragment: Fragment) {
    // The id is saved so recompositions reuse one container, and a fragment restored at this id
    // is replaced in the new container below.
    val id = rememberSaveable {
        View.generateViewId()
    }

    AndroidView(
        factory = { context ->
            val view = FragmentContainerView(context)
            view.id = id
            view.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // A restored fragment has no view in this new container, so the fragment is always
            // replaced. Commits even after state is saved, so this change may be lost on restore.
            fragmentManager.beginTransaction()
                .replace(id, fragment)
                .commitAllowingStateLoss()

            view
        },
        onRelease = {
            if (!fragmentManager.isStateSaved) {
                fragmentManager.findFragmentById(id)?.let { placed ->
                    fragmentManager.beginTransaction()
                        .remove(placed)
                        .commitAllowingStateLoss()
                }
            }
        },
    )
}
