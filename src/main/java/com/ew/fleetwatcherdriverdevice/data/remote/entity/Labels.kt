/*
 * Pairs a primary text value with a secondary one.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

data class Labels(val primary: String, val secondary: String)
