/*
 * Supplies a fragment's argument Bundle as a zero-argument function, reading it afresh at each
 * call.
 */
package com.ew.fleetwatcherdriverdevice.presentation.readytogo

import android.os.Bundle

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0

public class ReadyToGoNavArgsProvider(private val fragment: Fragment) :
        Function0<Bundle> {
    public override fun invoke(): Bundle {
        val args = fragment.arguments
        if (args != null) {
            return args
        } else {
            // Missing arguments throw here rather than yielding an empty Bundle.
            throw IllegalStateException("Fragment ${fragment} has null arguments")
        }
    }
}
