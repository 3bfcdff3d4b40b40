package com.ew.fleetwatcherdriverdevice.presentation.chooseTruck

/**
 * Public top-level constant, inlined wherever it is referenced.
 */
const val ANDROID = "Android"
