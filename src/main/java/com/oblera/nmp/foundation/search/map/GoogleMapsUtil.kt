package com.oblera.nmp.foundation.search.map

import android.content.Context
import android.graphics.Color
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.SphericalUtil

/** The search map's outline of a search's area: the world shaded around it, the area itself a hole. */
object GoogleMapsUtil {
    private val world = listOf(
        LatLng(85.0, -179.99), LatLng(85.0, 0.0), LatLng(85.0, 179.99),
        LatLng(-85.0, 179.99), LatLng(-85.0, 0.0), LatLng(-85.0, -179.99),
    )

    /** The area a "polylocation" parameter draws ("lat,lon;lat,lon;..."); null when it holds fewer than three points. */
    fun createPolygonOverlay(context: Context, polyLocation: String): PolygonOptions? {
        val area = polyLocation.split(";").mapNotNull { point ->
            val (lat, lon) = point.split(",").takeIf { it.size == 2 } ?: return@mapNotNull null
            LatLng(lat.toDoubleOrNull() ?: return@mapNotNull null, lon.toDoubleOrNull() ?: return@mapNotNull null)
        }
        return if (area.size < 3) null else overlay(context, area)
    }

    /** The circle of [radius] metres around [center], as a polygon of 60 corners. */
    fun createPolygonOverlay(context: Context, center: LatLng, radius: Double): PolygonOptions =
        overlay(context, (0 until 60).map { SphericalUtil.computeOffset(center, radius, it * 6.0) })

    /** The bounds of [points]; null without any. */
    fun getPolygonBounds(points: List<LatLng>): LatLngBounds? =
        points.takeIf { it.isNotEmpty() }?.fold(LatLngBounds.builder()) { bounds, point -> bounds.include(point) }?.build()

    private fun overlay(context: Context, area: List<LatLng>): PolygonOptions =
        PolygonOptions()
            .addAll(world)
            .addHole(area)
            .fillColor(Color.argb(90, 0, 0, 0))
            .strokeColor(Color.rgb(0, 99, 251))
            .strokeWidth(2 * context.resources.displayMetrics.density)
}
