/*
 * Shows one point of interest on a map with an address card, a toolbar title and map buttons,
 * reading all data and camera state from a presenter. onCreate fills the card, wires the buttons
 * and the Compose top-right controls, and in portrait attaches a bottom sheet to the card.
 * finalSetup then hooks the map listeners and draws either a pin or an area outline. Area outlines
 * are requested from the presenter by postal code and drawn by showAreaOutline, with a circle
 * around the point as the fallback. isCenteredOnAdLocation is shared by onCreate, the Compose
 * buttons and the camera-move listener.
 */
package no.fenrivex.poimap

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.oblera.nmp.foundation.search.map.SQResultMapButtonsTopRight
import com.oblera.nmp.foundation.search.map.showTileOptionsDialog
import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.ClipboardUtil
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.capitalize
import no.fenrivex.formatting.getAreaCode
import no.fenrivex.map.FinnMapTileView
import no.fenrivex.map.MapType
import no.fenrivex.toolbar.FinnToolbar
import org.json.JSONObject
import theme.FinnTheme

class PoiMapView(context: Context, attrs: AttributeSet) : FinnMapTileView(context, attrs) {

    private val presenter: PoiMapPresenter by lazy {
        // Built on first access rather than during view construction.
        PoiMapPresenter.magic(context)
    }
    /**
     * Stays null in landscape or when the card layout is absent, so every sheet state change below
     * is a safe call that then does nothing.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null

    // Views - lazy
    private val firstAddressLine: TextView by ViewUtil.find(this, R.id.map_info_card_first_address_line)
    private val secondAddressLine: TextView by ViewUtil.find(this, R.id.map_info_card_second_address_line)
    private val copyAddressButton: Button by ViewUtil.find(this, R.id.maps_info_card_copy_address)
    private val externalDirectionsButton: Button by ViewUtil.find(this, R.id.map_info_card_external_maps_button)
    private val adLocationButton: ImageButton by ViewUtil.find(this, R.id.center_map)
    private val topRightButtons: ComposeView by ViewUtil.find(this, R.id.top_right_buttons)
    private val mapTileDialogView: ComposeView by ViewUtil.find(this, R.id.map_tile_dialog)
    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)

    // state
    private val isCenteredOnAdLocation = mutableStateOf(false)

    /**
     * With a comma, "Storgata 1, 0155 Oslo" gives "Storgata 1" and "0155 Oslo". Three parts "A, b,
     * 0155 Oslo" give "A, B" and "0155 Oslo", and any parts between the second and the last are
     * dropped. An address with neither a comma nor a space sets neither line.
     */
    private fun setInfoCardAddress() {
        presenter.address?.let { address ->
            if (address.contains(",")) {
                // dropLastWhile removes trailing empty pieces, such as the empty piece that "a, "
                // produces.
                val addressLines = address.split(", ").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (addressLines.size > 2) {
                    firstAddressLine.text = addressLines[0] + ", " + addressLines[1].capitalize()
                } else {
                    firstAddressLine.text = addressLines[0]
                }
                secondAddressLine.text = addressLines.last().capitalize()
            } else if (address.contains(" ")) {
                val addressLines = address.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
                firstAddressLine.text = addressLines[0]
                // Drops the first five characters of the whole address, so "0155 Oslo" gives
                // "Oslo" while the first line gets "0155".
                secondAddressLine.text = address.drop(5)
            }
        } ?: run {
            // With no address, the ad title fills the first line and the second line is hidden.
            firstAddressLine.text = presenter.getAdTitle() ?: ""
            secondAddressLine.visibility = GONE
        }
    }

    public override fun onCreate() {
        super.onCreate()
        toolbar.title = presenter.getAdTitle() ?: ""
        setInfoCardAddress()
        // Stays disabled until mapReady enables it.
        adLocationButton.isEnabled = false
        presenter.getState().apply {
            // Exact double equality, so the flag starts true only when the saved camera target is
            // exactly the point.
            isCenteredOnAdLocation.value = cameraTargetLat == poiLat && cameraTargetLon == poiLon
        }
        externalDirectionsButton.setOnClickListener {
            presenter.openExternalMapOnPoi()
        }
        // The external maps button only makes sense when a pin is shown, not in area mode.
        externalDirectionsButton.visibility = if (!presenter.getState().showPin) GONE else VISIBLE

        copyAddressButton.setOnClickListener {
            copyAddress()
        }
        topRightButtons.setContent {
            FinnTheme {
                SQResultMapButtonsTopRight(
                    isMyLocationSelected = isCenteredOnAdLocation.value,
                    onMapTileClicked = { showTileOptions(FinnMapTileView.availableMapTypes) },
                    onMyLocationClicked = {
                        presenter.centerOnPoi()
                        isCenteredOnAdLocation.value = true
                    }
                )
            }
        }

        // The bottom sheet is attached only in portrait; in landscape bottomSheetBehavior stays
        // null.
        if (!AppEnvironment.isLandscape()) {
            findViewById<ConstraintLayout>(R.id.finnmap_info_card_constraint_layout)?.let {
                bottomSheetBehavior = BottomSheetBehavior.from(it)
            }
        }
    }

    private fun showTileOptions(mapTypes: List<MapType>) {
        showTileOptionsDialog(
            selectedType = presenter.getState().selectedMapType,
            mapTileDialogView = mapTileDialogView,
            mapTypes = mapTypes,
            setMapType = { mapType -> presenter.setMapType(mapType) }
        )
    }

    public override fun finalSetup() {
        map?.also {
            it.setOnMapLoadedCallback {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
            // The move reason is ignored, so any camera move clears the centered flag and
            // collapses the sheet.
            it.setOnCameraMoveStartedListener { _ ->
                isCenteredOnAdLocation.value = false
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            it.setOnMarkerClickListener { _ ->
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                // Returning true consumes the click, so the map's default marker handling does not
                // run.
                true
            }
            it.uiSettings.isMapToolbarEnabled = false
        }
        if (presenter.getState().showPin) {
            addPoi(presenter.getState().poiLat, presenter.getState().poiLon)
        } else {
            // An empty area code leads to the fallback circle instead of an outline request.
            val postalCode = presenter.address?.let { getAreaCode(it) } ?: ""
            if (postalCode.isNotEmpty()) {
                presenter.getOutline(postalCode)
            } else {
                showFallbackAreaOutline()
            }
        }
    }

    // get outline from json, show it, and offset to bounds, or, if none, rough area circle
    fun showAreaOutline(jsonObject: JSONObject, calculatedBoundingBox: LatLngBounds?) {
        // Fill is the active colour at reduced alpha; the stroke uses the base colour at 3 dp.
        val fillColor = getFillColor(ResourcesCompat.getColor(resources, no.fenrivex.dna.R.color.legacy_support_warp_background_primary_active, null))
        val layer = GeoJsonLayer(map, jsonObject)
        val feature = layer.features
        // GeoJSON with no features falls back to the circle and adds no layer.
        if (feature.count() == 0) {
            showFallbackAreaOutline()
            return
        }
        val polygonStyle = layer.defaultPolygonStyle
        polygonStyle.fillColor = fillColor
        polygonStyle.strokeColor = ResourcesCompat.getColor(resources, no.fenrivex.dna.R.color.legacy_support_warp_background_primary, null)
        polygonStyle.strokeWidth = Convert.dpToPixels(context, 3).toFloat()
        layer.addLayerToMap()

        // The camera is moved to the precomputed bounds with 40 dp padding only when the layer has
        // no bounding box of its own.
        if (layer.boundingBox == null && calculatedBoundingBox != null) {
            map?.moveCamera(
                CameraUpdateFactory.newLatLngBounds(calculatedBoundingBox, Convert.dpToPixels(context, 40))
            )
        }

        // Stores the camera target after any move as both camera target and point, so later
        // setViewport calls and fallback circles use the outline's centre.
        map?.cameraPosition?.run {
            val target = this.target
            presenter.setCameraTarget(target.latitude, target.longitude, this.zoom)
            presenter.setPoi(target.latitude, target.longitude)
        }
    }

    /**
     * Keeps the RGB of the colour and sets alpha to 51 of 255, about 20 percent opacity.
     */
    private fun getFillColor(@ColorInt color: Int): Int =
        android.graphics.Color.argb(
            51,
            android.graphics.Color.red(color),
            android.graphics.Color.green(color),
            android.graphics.Color.blue(color)
        )

    fun showFallbackAreaOutline() {
        val fillColor = getFillColor(
            ResourcesCompat.getColor(resources, no.fenrivex.dna.R.color.legacy_support_warp_background_primary_active, null)
        )
        val poiLat = presenter.getState().poiLat
        val poiLon = presenter.getState().poiLon
        val strokeColor = ResourcesCompat.getColor(resources, no.fenrivex.dna.R.color.legacy_support_warp_background_primary, null)
        // The circle is centred on the presenter's point, with a radius argument of 500.0 and the
        // same colours and stroke width as the outline.
        addCircle(poiLat, poiLon, 500.0, strokeColor, Convert.dpToPixels(context, 3), fillColor)
    }

    override fun setViewport() {
        with(presenter.getState()) {
            // A target latitude of -1.0 is treated as unset and leaves the camera where it is.
            if (cameraTargetLat == -1.0) return
            moveCamera(cameraTargetLat, cameraTargetLon, cameraZoom)
        }
    }

    override fun mapReady() {
        // The location button becomes usable only once the map is ready.
        adLocationButton.isEnabled = true
    }

    private fun copyAddress() {
        // Copies the full address string as stored, not the split card lines; nothing is copied
        // when it is null.
        presenter.address?.let { address ->
            ClipboardUtil.setPrimaryClip(context, address)
        }
    }

    /**
     * Always true for this view.
     */
    override fun isPoi(): Boolean {
        return true
    }
}
