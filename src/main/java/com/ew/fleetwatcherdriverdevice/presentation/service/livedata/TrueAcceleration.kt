/*
 * Holds an acceleration magnitude together with its raw direction value.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.livedata

class TrueAcceleration(val magnitude: Float, val rawDirection: Float)
