/*
 * A message-less IOException subtype that callers can catch apart from other I/O errors.
 */
package com.ew.fleetwatcherdriverdevice.common

import java.io.IOException

class NoNetworkException : IOException()
