package com.oblera.nmp.realestate.search.container.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import androidx.compose.runtime.Immutable
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import com.oblera.nmp.realestate.search.util.PolygonPointType
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.android.track.pulse.event.PulseEvent
import okhttp3.internal.cache.DiskLruCache

/** What the draw-on-map screen shows besides the drawn area: the user's place, the map's tiles, the hits and the picked pin. */
@Immutable
data class DrawState(
    val mapConfig: DrawMapConfig,
    val location: LatLng? = null,
    val followLocation: Boolean = false,
    val searchResult: SearchResultUI = SearchResultUI(),
    val selectedAdGroup: MapPoint.Ads? = null,
    /** The hits of the search in the drawn area; null until it is known. */
    val hits: Long? = null,
    /** Whether the user has seen the screen before (the draw button's news callout shows until then). */
    val hasSeen: Boolean = false,
)

/** The app's map tiles' disk cache. */
class DrawMapConfig(val cache: DiskLruCache)

/** A pin on the map: a place's ads (one pin a place) or a cluster of places to zoom into. */
sealed interface MapPoint {
    val point: LatLng

    /** The ads at [point]: [count] of them, labelled [label]; [bbox] ("lon,lat,lon,lat") is the area whose ads the pin lists. */
    data class Ads(val id: String, override val point: LatLng, val count: Int, val label: String, val bbox: String) : MapPoint

    /** Places too close to tell apart at this zoom; a tap zooms to [zoomTo], or one level in. */
    data class Cluster(override val point: LatLng, val zoomTo: Int? = null) : MapPoint
}

/** The search's pins on the map and the ads of the picked pin. */
@Immutable
data class SearchResultUI(
    val heatmap: ImmutableList<MapPoint.Ads> = persistentListOf(),
    val ads: ImmutableList<SearchResultComposeItem> = persistentListOf(),
)

/** The draw-on-map info cards: instructions, a warning, an error. */
enum class InfoCardType { PRIMARY, HINT, ERROR }

/** The last tap on a corner of the area: which corner and when, to tell a double tap. */
data class DoubleTapState(val index: Int? = null, val time: Long = 0L)

/** The corners alone: the points that make the search area. */
fun List<PolygonLatLng>.keepMainPoints(): List<PolygonLatLng> = filter { it.type == PolygonPointType.MAIN }

/** Asks for the device's place every few seconds for [callback]; without the location permission nothing is asked. */
@SuppressLint("MissingPermission")
fun getLocationUpdates(context: Context, client: FusedLocationProviderClient, callback: LocationCallback) {
    val granted = listOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { androidx.core.content.ContextCompat.checkSelfPermission(context, it) == android.content.pm.PackageManager.PERMISSION_GRANTED }
    if (!granted) return
    client.requestLocationUpdates(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5_000).build(), callback, Looper.getMainLooper())
}

/** The Pulse events of the draw-on-map screen. */
object DrawOnMapTracking {
    private fun click(name: String) = PulseEvent.clickObject(
        pageName = "realestate_draw_on_map",
        elementInfo = PulseEvent.EventObject(name = name, element_type = "Button"),
    )

    fun clickGps() = click("gps")
    fun clickDraw() = click("draw")
    fun clickDrawCancel() = click("draw_cancel")
    fun clickMapType() = click("map_type")
    fun clickSaveSearch() = click("save_search")
    fun clickSeeHits() = click("see_hits")
}
