package no.fenrivex.poimap

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import no.fenrivex.map.MapScreenState
import no.fenrivex.map.MapType

/** The POI map's state: the camera and layer, the ad's place and whether it is shown as a pin (else as its area). */
class PoiMapState(
    var poiLat: Double,
    var poiLon: Double,
    val showPin: Boolean,
    zoom: Float,
) : MapScreenState(cameraTargetLat = poiLat, cameraTargetLon = poiLon, cameraZoom = zoom)

/** The object page's map of an ad's place: its title, address and state, and what the map view's buttons do. */
class PoiMapPresenter(
    val address: String?,
    private val adTitle: String?,
    private val state: PoiMapState,
) {
    var view: PoiMapView? = null

    fun getAdTitle(): String? = adTitle

    fun getState(): PoiMapState = state

    fun centerOnPoi() {
        setCameraTarget(state.poiLat, state.poiLon, state.cameraZoom)
        view?.animateTo(state.poiLat, state.poiLon, state.cameraZoom)
    }

    fun setMapType(mapType: MapType) {
        state.selectedMapType = mapType
        view?.setMapType(mapType)
    }

    fun setCameraTarget(latitude: Double, longitude: Double, zoom: Float) {
        state.cameraTargetLat = latitude
        state.cameraTargetLon = longitude
        state.cameraZoom = zoom
    }

    fun setPoi(latitude: Double, longitude: Double) {
        state.poiLat = latitude
        state.poiLon = longitude
    }

    /** Directions in the device's map app, to the ad's place labelled with its address or title. */
    fun openExternalMapOnPoi() {
        val context = view?.context ?: return
        val label = Uri.encode(address ?: adTitle ?: "")
        val uri = Uri.parse("geo:${state.poiLat},${state.poiLon}?q=${state.poiLat},${state.poiLon}($label)")
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The postal code's area: the tree holds no source of area outlines, so the area's rough circle is shown. */
    fun getOutline(postalCode: String) {
        view?.showFallbackAreaOutline()
    }

    /** The context PoiMapFragment makes its views with, which hands them its presenter. */
    internal class Host(base: Context, val presenter: PoiMapPresenter) : ContextWrapper(base)

    companion object {
        /** The presenter of the PoiMapFragment whose views were made with [context]. */
        fun magic(context: Context): PoiMapPresenter {
            var current: Context? = context
            while (current is ContextWrapper) {
                if (current is Host) return current.presenter
                current = current.baseContext
            }
            error("a PoiMapView is shown by PoiMapFragment only")
        }
    }
}
