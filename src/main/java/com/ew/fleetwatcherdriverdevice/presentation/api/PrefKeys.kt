/*
 * Groups three distinct constant key strings, one for each endpoint setting.
 */
package com.ew.fleetwatcherdriverdevice.presentation.api

object PrefKeys {
    const val ENDPOINT_FLEET_WATCHER = "endpoint_fleet_watcher"
    const val ENDPOINT_MOBILE_API = "endpoint_mobile_api"
    const val ENDPOINT_MOBILE_API2 = "endpoint_mobile_api2"
}
