/*
 * Wraps ReadyToGoFragment.requestLocationPermission as a zero-argument callable bound to a given
 * receiver.
 */
package com.ew.fleetwatcherdriverdevice.presentation.readytogo

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class ReadyToGoPermissionRequest(receiver: Any) : FunctionReferenceImpl(0, receiver,
    ReadyToGoFragment::class.java, "requestLocationPermission", "requestLocationPermission()V", 0), Function0<Any?> {
    /**
     * The receiver is cast only when invoked, so a wrong receiver type fails with
     * ClassCastException at that point.
     */
    override fun invoke() {
        (this.receiver as ReadyToGoFragment).requestLocationPermission()
    }
}
