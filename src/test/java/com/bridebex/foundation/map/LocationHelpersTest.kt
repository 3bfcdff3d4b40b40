/*
 * Robolectric tests for the map helpers. They cover spreading markers that share a position,
 * change detection between marker lists, marker diffing with GpsInfoDiffCallback, and serializing
 * a GPSMarkerInfo with its accuracy circle. They also cover the three location interpolators. The
 * marker helper gives each marker a random id unless one is passed in, so a test makes a changed
 * copy of a marker by reusing its id.
 */
package com.bridebex.foundation.map

import com.bridebex.foundation.extensions.diffLists
import com.bridebex.foundation.map.interpolators.LinearFixedLocationInterpolator
import com.bridebex.foundation.map.interpolators.LinearLocationInterpolator
import com.bridebex.foundation.map.interpolators.SphericalLocationInterpolator
import com.bridebex.foundation.models.DiffCallback
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class LocationHelpersTest {
    /**
     * Every marker here has the same title, m; only the id and position vary.
     */
    private fun marker(lat: Double, lng: Double, id: UUID = UUID.randomUUID()) = GPSMarkerInfo(id, "m", lat, lng)

    @Test
    fun modifyDuplicatesSpreadsMarkersThatShareAPosition() {
        val a = marker(45.0, 9.0)
        val b = marker(45.0, 9.0)
        val far = marker(46.0, 9.0)
        // The markers are changed in place: a and b share 45, 9, so a keeps its place while b
        // moves south and east by LOCATION_MOVE_OFFSET each; far, at 46, is left alone.
        LocationUtils.modifyDuplicates(listOf(a, b, far))
        assertEquals(45.0, a.latitude, 0.0)
        assertEquals(45.0 - LocationUtils.LOCATION_MOVE_OFFSET, b.latitude, 1e-9)
        assertEquals(9.0 + LocationUtils.LOCATION_MOVE_OFFSET, b.longitude, 1e-9)
        assertEquals(46.0, far.latitude, 0.0)
    }

    @Test
    fun hasChangedIgnoresOrderButSeesAMove() {
        val a = marker(1.0, 1.0)
        val b = marker(2.0, 2.0)
        // The same markers in another order count as no change.
        assertFalse(GPSUtils.hasChanged(listOf(a, b), listOf(b, a)))
        // The copy at latitude 2.5 keeps b's id, so it is paired with b and counts as a move.
        assertTrue(GPSUtils.hasChanged(listOf(a, b), listOf(a, marker(2.5, 2.0, b.id))))
        // A move of 0.0000005 degrees of latitude is too small for hasLocationChanged to report.
        assertFalse(GPSUtils.hasLocationChanged(a, marker(1.0000005, 1.0, a.id)))
    }

    @Test
    fun markerDiffPairsByIdAndSeesMovesAndWindowChanges() {
        val kept = marker(1.0, 1.0)
        val moved = marker(2.0, 2.0)
        val relabelled = marker(3.0, 3.0)
        val gone = marker(4.0, 4.0)
        val added = marker(5.0, 5.0)
        // This marker has the same id and position as relabelled but carries a GPSWindowInfo
        // titled Truck 7, so only the info window differs.
        val newLabel = marker(3.0, 3.0, relabelled.id).apply {
            GPSWindowInfo = GPSWindowInfo(id, "Truck 7", null, null, null)
        }
        val changed = mutableListOf<GPSMarkerInfo>()
        val events = mutableListOf<String>()
        // Pairing by id: kept is unchanged, moved goes from latitude 2.0 to 2.1, relabelled gets a
        // new window, gone has no match, and added is new.
        listOf(kept, moved, relabelled, gone).diffLists(
            listOf(kept, marker(2.1, 2.0, moved.id), newLabel, added), GpsInfoDiffCallback(),
            object : DiffCallback<List<GPSMarkerInfo>> {
                override fun inserted(item: List<GPSMarkerInfo>) { events += "inserted ${item.map { it.id }}" }
                override fun removed(item: List<GPSMarkerInfo>) { events += "removed ${item.map { it.id }}" }
                override fun changed(original: List<GPSMarkerInfo>, updated: List<GPSMarkerInfo>) { changed += original }
            })
        assertEquals(listOf("removed [${gone.id}]", "inserted [${added.id}]"), events)
        // changed receives the old markers in list order: moved for its position and relabelled
        // for its window; kept does not appear.
        assertEquals(listOf(moved, relabelled), changed)
    }

    @Test
    fun markerKeepsItsAccuracyCircleAndZIndexThroughSerialization() {
        val info = GPSMarkerInfo(UUID.randomUUID(), "Truck", 45.0, 9.0, zIndex = 3f)
            .withAccuracyBubble(CircleOptions().center(LatLng(45.0, 9.0)).radius(20.0).fillColor(1).strokeColor(2))
        // A Java serialization round trip through a byte array; the copy must equal the original.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(info) }.toByteArray()
        val copy = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as GPSMarkerInfo
        assertEquals(info, copy)
        // The circle's radius and stroke colour, and the zIndex, are each checked separately after
        // the round trip.
        assertEquals(20.0, copy.circleOptions!!.radius, 0.0)
        assertEquals(2, copy.circleOptions!!.strokeColor)
        assertEquals(3f, copy.zIndex)
    }

    @Test
    fun interpolatorsMoveAlongTheirPaths() {
        val half = 0.5f
        // Halfway from 0, 0 to 10, 10 gives 5, 5.
        assertEquals(LatLng(5.0, 5.0), LinearLocationInterpolator().interpolate(half, LatLng(0.0, 0.0), LatLng(10.0, 10.0)))
        // Across the antimeridian the fixed interpolator goes the short way, the plain one the long way.
        assertEquals(180.0, Math.abs(LinearFixedLocationInterpolator().interpolate(half, LatLng(0.0, 170.0), LatLng(0.0, -170.0)).longitude), 1e-9)
        // Averaging 170 and -170 gives 0, which is the midpoint by the long way round.
        assertEquals(0.0, LinearLocationInterpolator().interpolate(half, LatLng(0.0, 170.0), LatLng(0.0, -170.0)).longitude, 1e-9)
        // From longitude 0 to 90 along the equator, the great circle is the equator itself, so the
        // midpoint is latitude 0, longitude 45.
        val mid = SphericalLocationInterpolator().interpolate(half, LatLng(0.0, 0.0), LatLng(0.0, 90.0))
        assertEquals(45.0, mid.longitude, 1e-9)
        assertEquals(0.0, mid.latitude, 1e-9)
        // For 0, 0 to 60, 0, the test checks only that the halfway point has left the start.
        assertNotEquals(LatLng(0.0, 0.0), SphericalLocationInterpolator().interpolate(half, LatLng(0.0, 0.0), LatLng(60.0, 0.0)))
    }
}
