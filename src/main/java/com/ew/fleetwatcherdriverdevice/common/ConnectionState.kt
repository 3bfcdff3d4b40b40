/*
 * Two-valued network availability. Because it is sealed, a when over it needs only these two
 * cases.
 */
package com.ew.fleetwatcherdriverdevice.common

sealed class ConnectionState {
    object Available : ConnectionState()
    object Unavailable : ConnectionState()
}
