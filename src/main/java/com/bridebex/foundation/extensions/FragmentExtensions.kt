@file:JvmName("FragmentExtensions")

package com.bridebex.foundation.extensions

import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Returns the parent fragment or the activity if it is an instance of [parentClass].
 * The returned value is null when neither of them matches.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.getParent(parentClass: Class<T>): T? {
    val parent = parentFragment
    // A matching parent fragment wins over the activity. isInstance rejects null, so an unattached
    // fragment yields null.
    return if (parentClass.isInstance(parent)) {
        parent as T
    } else if (parentClass.isInstance(activity)) {
        activity as T
    } else {
        null
    }
}

/**
 * requireArguments throws when arguments were never set.
 */
fun <ObjectType : Serializable> Fragment.getCheckAndCast(key: String) =
    this.requireArguments().getCheckAndCast<ObjectType>(key)

fun <ObjectType : Serializable> Fragment.getCheckAndCastOptional(
    key: String
) = this.arguments?.getCheckAndCastOptional<ObjectType>(key)
