/*
 * Describes one map marker: its identity, coordinates and look, plus optional accuracy and
 * selection circles. It also serves as a cluster item through getPosition, getTitle and
 * getSnippet. The with* builders change this instance and return it, so calls can be chained. Java
 * serialization carries the plain fields and the serialized bitmap, while writeObject and
 * readObject add the transient accuracy circle by hand; the in-memory bitmap and the selection
 * circle are not carried over. Equality rests on id and coordinates, with window info compared
 * only when both sides have one.
 */
package com.bridebex.foundation.map

import android.graphics.Bitmap
import com.bridebex.foundation.models.SerializableBitmap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import java.io.EOFException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.UUID

open class GPSMarkerInfo @JvmOverloads constructor(
        val id: UUID,
        val infoTitle : String,
        var latitude: Double,
        var longitude: Double,
        var markerHue: Float = -1f,
        val markerRes:Int = -1,
        val markerBitmapColorRes: Int? = null,
        private val zIndex: Float? = null
) : Serializable, ClusterItem {

    /**
     * Built on each call from the mutable latitude and longitude, so moving the marker changes the
     * position a clusterer reads.
     */
    override fun getPosition(): LatLng {
        return LatLng(latitude, longitude)
    }

    fun position(): LatLng = LatLng(latitude, longitude)

    override fun getZIndex(): Float? = zIndex

    var GPSWindowInfo : GPSWindowInfo? = null

    /**
     * Transient, so it is lost on serialization; serializedMarkerBitmap is the copy that survives,
     * and bitmap() prefers this one when both are set.
     */
    @Transient
    private var markerBitmap: Bitmap? = null
    private var serializedMarkerBitmap: SerializableBitmap? = null

    companion object {
        /**
         * Pinned so the serialized form's version check does not depend on a computed default.
         */
        private const val serialVersionUID = -8526331468791126482L
    }

    override fun getTitle(): String {
        return infoTitle
    }

    override fun getSnippet(): String {
        return ""
    }

    var centerPin = false

    fun hasMarkerBitmap(): Boolean = markerBitmap != null || serializedMarkerBitmap != null
    fun bitmap(): Bitmap? = markerBitmap ?: serializedMarkerBitmap?.bitmap

    fun withBitmap(markerBitmap: Bitmap): GPSMarkerInfo {
        this.markerBitmap = markerBitmap
        return this
    }

    fun withSerializedBitmap(markerBitmap: Bitmap): GPSMarkerInfo {
        this.serializedMarkerBitmap = SerializableBitmap(markerBitmap)
        return this
    }

    /**
     * Transient because writeObject and readObject write and read the circle field by field.
     */
    @Transient
    var circleOptions: CircleOptions? = null

    fun withAccuracyBubble(circleOptions: CircleOptions): GPSMarkerInfo {
        this.circleOptions = circleOptions
        return this
    }

    fun withAccuracyBubble(circleOptions: CircleOptions,
                           minThreshold: Int): GPSMarkerInfo {

        // Below the threshold the call keeps any earlier circle instead of clearing it; for
        // example, a radius of 25 with minThreshold 30 changes nothing.
        if (circleOptions.radius >= minThreshold)
            this.circleOptions = circleOptions

        return this
    }

    fun withAccuracyBubble(radius: Double,
                           fillColor: Int,
                           strokeColor: Int,
                           strokeWidth: Float = 3.0f): GPSMarkerInfo {

        // The circle center is copied from the coordinates at call time, so later changes to
        // latitude or longitude do not move it.
        this.circleOptions = CircleOptions()
                .center(LatLng(this.latitude, this.longitude))
                .radius(radius)
                .fillColor(fillColor)
                .strokeWidth(strokeWidth)
                .strokeColor(strokeColor)

        return this
    }

    fun withAccuracyBubble(radius: Double,
                           fillColor: Int,
                           strokeColor: Int,
                           minThreshold: Int,
                           strokeWidth: Float = 3.0f): GPSMarkerInfo {

        if (radius >= minThreshold) {
            val options = CircleOptions()
                    .center(LatLng(this.latitude, this.longitude))
                    .radius(radius)
                    .fillColor(fillColor)
                    .strokeColor(strokeColor)
                    .strokeWidth(strokeWidth)
            this.circleOptions = options
        }

        return this
    }

    /**
     * Transient and not written by writeObject, so a deserialized instance has no selection
     * circle.
     */
    @Transient
    var selectionCircleOptions: CircleOptions? = null

    fun withSelectionBubble(radius: Double,
                            fillColor: Int,
                            strokeColor: Int,
                            strokeWidth: Float = 3.0f): GPSMarkerInfo {

        this.selectionCircleOptions = CircleOptions()
                .center(LatLng(this.latitude, this.longitude))
                .radius(radius)
                .fillColor(fillColor)
                .strokeWidth(strokeWidth)
                .strokeColor(strokeColor)

        return this
    }

    fun withPinCentered(): GPSMarkerInfo {
        centerPin = true
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (other is GPSMarkerInfo) {
            // Window info matters only when both sides have it: two markers with the same id and
            // coordinates are equal if either one lacks window info.
            val hasWindowInfo = GPSWindowInfo != null && other.GPSWindowInfo != null
            return id == other.id && latitude == other.latitude && longitude == other.longitude && (!hasWindowInfo || GPSWindowInfo == other.GPSWindowInfo)
        }

        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Mixes the id and both coordinates, folding each double's 64 bits into 32 by xoring its
        // two halves; window info is left out, since equal objects may differ in it.
        var result = id.hashCode()
        val longLat = java.lang.Double.doubleToLongBits(latitude)
        result = 31 * result + (longLat xor longLat.ushr(32)).toInt()
        val longLng = java.lang.Double.doubleToLongBits(longitude)
        result = 31 * result + (longLng xor longLng.ushr(32)).toInt()
        return result
    }

    private fun writeObject(out: ObjectOutputStream) {
        out.defaultWriteObject()

        // Nothing is appended when there is no circle, and readObject detects that as end of
        // stream. A missing center is written as NaN in both slots.
        circleOptions?.run {
            out.writeDouble(center?.latitude ?: Double.NaN)
            out.writeDouble(center?.longitude ?: Double.NaN)
            out.writeDouble(radius)
            out.writeInt(fillColor)
            out.writeInt(strokeColor)
            out.writeFloat(strokeWidth)
        }
    }

    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        try {
            // Reads must follow the write order exactly: center latitude, center longitude,
            // radius, fill color, stroke color, stroke width.
            val centerLat = input.readDouble()
            val centerLng = input.readDouble()
            val options = CircleOptions()
            // The center is restored only when both values are real numbers, matching the NaN
            // values written for a missing center.
            if (!centerLat.isNaN() && !centerLng.isNaN()) options.center(LatLng(centerLat, centerLng))
            this.circleOptions = options
                    .radius(input.readDouble())
                    .fillColor(input.readInt())
                    .strokeColor(input.readInt())
                    .strokeWidth(input.readFloat())
        } catch (e:EOFException) {
            // probably the positions from 'write' weren't populated
        }
    }
}
