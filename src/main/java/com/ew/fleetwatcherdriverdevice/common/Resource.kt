/*
 * Wraps one outcome as a status plus data or an AppException. Success carries data, error carries
 * only the exception with null data, and loading may carry optional data.
 */
package com.ew.fleetwatcherdriverdevice.common

class Resource<T> private constructor(val status: Status, val data: T?, val exception: AppException?) {

    enum class Status {
        SUCCESS, ERROR, LOADING
    }

    companion object {

        fun <T> success(data: T): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error( message: String, exception: AppException?): Resource<T> {
            return Resource(Status.ERROR, null, exception)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
