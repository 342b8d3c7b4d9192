package com.oblera.nmp.realestate.search.util

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

/** A drawn area's point kinds: the corners the user placed, the midpoints that can be dragged into corners, and hidden ones. */
enum class PolygonPointType { MAIN, EXTRA, HIDDEN }

/** One point of an area drawn on the map. */
@Parcelize
data class PolygonLatLng(val point: LatLng, val type: PolygonPointType) : Parcelable

@JvmName("isPolygonSelfIntersecting")
fun List<PolygonLatLng>.isSelfIntersecting(): Boolean = isSelfIntersecting(this)

/** True when two edges of the closed polygon that share no corner cross or touch. */
fun isSelfIntersecting(polygon: List<PolygonLatLng>): Boolean {
    val points = polygon.map { it.point }
    val n = points.size
    if (n < 4) return false
    for (i in 0 until n) {
        for (j in i + 1 until n) {
            // Neighbouring edges share a corner; the last edge neighbours the first.
            if (j == i + 1 || (i == 0 && j == n - 1)) continue
            if (segmentsIntersect(points[i], points[(i + 1) % n], points[j], points[(j + 1) % n])) return true
        }
    }
    return false
}

private fun orientation(a: LatLng, b: LatLng, c: LatLng): Int {
    val cross = (b.longitude - a.longitude) * (c.latitude - a.latitude) - (b.latitude - a.latitude) * (c.longitude - a.longitude)
    return if (cross > 0) 1 else if (cross < 0) -1 else 0
}

private fun onSegment(a: LatLng, b: LatLng, p: LatLng): Boolean =
    p.longitude in minOf(a.longitude, b.longitude)..maxOf(a.longitude, b.longitude) &&
        p.latitude in minOf(a.latitude, b.latitude)..maxOf(a.latitude, b.latitude)

private fun segmentsIntersect(a: LatLng, b: LatLng, c: LatLng, d: LatLng): Boolean {
    val o1 = orientation(a, b, c)
    val o2 = orientation(a, b, d)
    val o3 = orientation(c, d, a)
    val o4 = orientation(c, d, b)
    if (o1 != o2 && o3 != o4) return true
    return (o1 == 0 && onSegment(a, b, c)) || (o2 == 0 && onSegment(a, b, d)) ||
        (o3 == 0 && onSegment(c, d, a)) || (o4 == 0 && onSegment(c, d, b))
}
