/*
 * Carries a cause plus an optional message and code, which default to an empty string and -1. They
 * are kept as fields rather than passed to Exception, so message and cause stay null.
 */
package com.ew.fleetwatcherdriverdevice.common

class AppException(
    val exception: Throwable?,
    val errorMessage: String? = "",
    val errorCode: Int? = -1,
) : Exception()
