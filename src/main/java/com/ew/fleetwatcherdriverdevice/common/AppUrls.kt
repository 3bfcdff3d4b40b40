/*
 * Compile-time link constant, inlined at each place it is used.
 */
package com.ew.fleetwatcherdriverdevice.common

object AppUrls {
    const val GETTING_STARTED =
        "https://go.vendor.example/getting-started/"
}
