package com.oblera.nmp.realestate

import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import com.oblera.nmp.realestate.search.util.PolygonPointType.MAIN
import com.oblera.nmp.realestate.search.util.isSelfIntersecting
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rule a drawn search area passes before the draw-on-map screen searches in it: its edges may not cross. */
class DrawnAreaTest {
    private fun area(vararg points: Pair<Double, Double>) = points.map { (lat, lng) -> PolygonLatLng(LatLng(lat, lng), MAIN) }

    @Test
    fun anAreaWhoseEdgesCrossIsRefusedAndASimpleOneIsNot() {
        assertFalse(area(59.0 to 10.0, 59.0 to 11.0, 60.0 to 11.0, 60.0 to 10.0).isSelfIntersecting())
        // A bow tie: its first and third edges cross.
        assertTrue(area(59.0 to 10.0, 60.0 to 11.0, 59.0 to 11.0, 60.0 to 10.0).isSelfIntersecting())
        // A corner that lies on a non-neighbouring edge touches it, which counts as crossing.
        assertTrue(area(59.0 to 10.0, 59.0 to 12.0, 60.0 to 12.0, 59.0 to 11.0, 60.0 to 10.0).isSelfIntersecting())
    }
}
