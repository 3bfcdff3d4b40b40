package com.ew.fleetwatcherdriverdevice.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified T : ViewModel> FragmentActivity.withViewModel(
    body: T.() -> Unit
): T = ViewModelProvider(this).get(T::class.java).apply(body)
//extension function: gets the ViewModel of type T scoped to this FragmentActivity,
//runs body on it and returns it.

inline fun <reified T : ViewModel> FragmentActivity.getViewModel(): T {
    return ViewModelProvider(this).get(T::class.java)
}

inline fun <reified T : ViewModel> Fragment.withViewModel(
    body: T.() -> Unit
): T = ViewModelProvider(this).get(T::class.java).apply(body)
//extension function: gets the ViewModel of type T scoped to this Fragment,
//runs body on it and returns it.

inline fun <reified T : ViewModel> Fragment.getViewModel(): T {
    return ViewModelProvider(this).get(T::class.java)
}
