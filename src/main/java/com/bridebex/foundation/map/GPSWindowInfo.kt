/*
 * Holds the texts, image URL, time stamp and id shown in a map info window, and is Serializable so
 * it can be passed as a whole. Equality and the hash code use only id, windowTitle,
 * windowSecondaryText and imageUrl. Two instances that differ only in placeholder, time stamp or
 * tertiary fields therefore count as equal.
 */
package com.bridebex.foundation.map

import java.io.Serializable
import java.util.UUID

open class GPSWindowInfo @JvmOverloads constructor(
    open var id: UUID,
    var windowTitle: String?,
    var windowSecondaryText: String?,
    open var placeHolderText: String?,
    open var imageUrl: String?,
    open var timeStamp: Double = 0.0,
    var windowTertiaryText: String? = null,
    var windowTertiaryTextColor: Int? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = -8526331468791126482L
    }

    override fun equals(other: Any?): Boolean {
        if (other != null && other is GPSWindowInfo) {
            return sameAsOther(other)
        }
        return false
    }

    private fun sameAsOther(other: GPSWindowInfo): Boolean {
        return id.equalsOrBothNull(other.id)
                && windowTitle.equalsOrBothNull(other.windowTitle)
                && windowSecondaryText.equalsOrBothNull(other.windowSecondaryText)
                && imageUrl.equalsOrBothNull(other.imageUrl)
    }

    // Only uses the fields compared in equals, so equal objects share a hash code
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (windowTitle?.hashCode() ?: 0)
        result = 31 * result + (windowSecondaryText?.hashCode() ?: 0)
        return result
    }

    /**
     * Null-aware equality: two nulls match, a null and a non-null never do, and otherwise the
     * result comes from equals.
     */
    private fun Any?.equalsOrBothNull(object2: Any?): Boolean {
        return when (this) {
            null -> object2 == null
            else -> object2?.let { this == it } ?: false
        }
    }
}
