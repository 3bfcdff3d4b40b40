@file:JvmName("NumberExtensions")

package com.bridebex.foundation.extensions

import kotlin.math.abs

/**
 * True when a and b differ by no more than offset.
 */
fun isNear(a: Double, b: Double, offset: Double): Boolean = abs(a - b) <= offset

/**
 * Seconds as minutes and two-digit seconds, e.g. 75 gives "1:15".
 */
fun Int.formatMinutesSeconds(): String = "${this / 60}:${(this % 60).toString().padStart(2, '0')}"
