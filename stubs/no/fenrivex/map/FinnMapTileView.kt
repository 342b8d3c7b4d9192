/*
 * Stand-in for the app's map view over the map SDK (FinnMapTileView: the SDK's map with its tiles, markers and
 * camera). The map renderer is not rebuilt here: no GoogleMap is made (map stays null, so the SDK calls on it are
 * skipped), the child with id `mapview` is a plain placeholder, and the subclass's own steps run in the order the
 * map's start gives them: onCreate, then finalSetup and setViewport (and mapReady for a single-POI map, whose
 * setViewport does not call it). Without a GoogleMap the pins that addPoi is given with their labels show as labels
 * over the placeholder (a place's pin is replaced when drawn again); they can't be tapped, as a pin's tap needs the
 * SDK's Marker.
 */
package no.fenrivex.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

abstract class FinnMapTileView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /** The SDK's map; the stand-in never has one. */
    var map: GoogleMap? = null
        protected set

    val locationProvider = LocationProvider(context)

    /** The device's last known place, when the user has allowed location; else null. */
    class LocationProvider(private val context: Context) {
        fun getLocation(askPermission: Boolean = true, onLocation: (Location?) -> Unit) {
            val allowed = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            onLocation(if (allowed) manager?.getLastKnownLocation(LocationManager.GPS_PROVIDER) else null)
        }
    }

    /** Called by the host with its saved state: starts the map and runs the subclass's steps. */
    fun onCreate(savedInstanceState: Bundle?) {
        onCreate()
        post {
            finalSetup()
            setViewport()
            if (isPoi()) mapReady()
        }
    }

    protected open fun onCreate() {}

    protected abstract fun finalSetup()

    protected abstract fun setViewport()

    protected abstract fun mapReady()

    protected abstract fun isPoi(): Boolean

    open fun destroyMap() {
        map = null
    }

    fun setMapType(mapType: MapType) {
        map?.mapType = when (mapType) {
            MapType.GOOGLE_SATELLITE, MapType.FINN_AERIAL -> GoogleMap.MAP_TYPE_SATELLITE
            MapType.GOOGLE_TERRAIN -> GoogleMap.MAP_TYPE_TERRAIN
            MapType.FINN_HYBRID -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NORMAL
        }
    }

    fun moveCamera(latitude: Double, longitude: Double, zoom: Float) {
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom))
    }

    fun moveCamera(bounds: LatLngBounds, padding: Int) {
        map?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
    }

    fun animateTo(latitude: Double, longitude: Double, zoom: Float) {
        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom))
    }

    fun addPoi(latitude: Double, longitude: Double): Marker? =
        map?.addMarker(MarkerOptions().position(LatLng(latitude, longitude)))

    fun addPoi(latitude: Double, longitude: Double, hits: Int, hitsText: String, label: String, selected: Boolean): Marker? =
        map?.addMarker(MarkerOptions().position(LatLng(latitude, longitude)).title(hitsText).snippet(label).zIndex(if (selected) 1f else 0f))
            ?: null.also { showPin("$latitude,$longitude", hitsText, label, selected) }

    /** Without the SDK's map a pin shows as its label in a column over the placeholder, one a place, its hits spoken. */
    private fun showPin(place: String, hitsText: String, label: String, selected: Boolean) {
        val pins = findViewWithTag<LinearLayout>(PINS) ?: LinearLayout(context).also {
            it.tag = PINS
            it.orientation = LinearLayout.VERTICAL
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        val pin = pins.findViewWithTag<TextView>(place) ?: TextView(context).also {
            it.tag = place
            pins.addView(it)
        }
        pin.text = label
        pin.contentDescription = hitsText
        pin.isSelected = selected
    }

    fun addCircle(latitude: Double, longitude: Double, radius: Double, strokeColor: Int, strokeWidth: Int, fillColor: Int) {
        map?.addCircle(
            CircleOptions().center(LatLng(latitude, longitude)).radius(radius)
                .strokeColor(strokeColor).strokeWidth(strokeWidth.toFloat()).fillColor(fillColor),
        )
    }

    fun setMarkerClickListener(listener: (Marker) -> Boolean) {
        map?.setOnMarkerClickListener { listener(it) }
    }

    fun setMapClickListener(listener: (LatLng) -> Unit) {
        map?.setOnMapClickListener { listener(it) }
    }

    fun setMapDragListener(listener: () -> Unit) {
        map?.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) listener()
        }
    }

    companion object {
        private const val PINS = "stand-in pins"

        /** The layers the map offers in its tile dialog. */
        val availableMapTypes: List<MapType> = MapType.entries
    }
}
