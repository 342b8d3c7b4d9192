/*
 * Models one map-based location filter whose host-supplied Config provides the start position,
 * slider steps, text formatting, location lookup, history and an optional confirmation dialog.
 * createGeoFilterSelection turns a polygon or radius search area into a GeoFilterSelection that
 * carries this filter's query keys, with an id and ancestor list fixed by the filter id.
 */
package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.selection.GeoFilterSelection
import no.fenrivex.charcoal.controllers.selection.SelectionData
import no.fenrivex.charcoal.controllers.viewbuilder.GeoFilterTopLevelViewBuilder
import no.fenrivex.charcoal.ui.filter.geofilter.LocationSearchItem
import no.fenrivex.charcoal.ui.filter.geofilter.SearchArea

class GeoFilter(
   private val isNewFilter: Boolean,
    override val id: String,
    val queryKeyLat: String,
    val queryKeyLon: String,
    val queryKeyRadius: String,
    val queryKeyName: String,
    val queryKeyPolygon: String,
    val queryKeyBoundingBox: String,
    val config: Config
): MultiLevelFilter {
    interface PolygonSelectionCalloutConfig {
        val shouldShow: Boolean
        fun onDismiss()
    }

    interface Config {
        val startingLat: Double
        val startingLong: Double
        val startingRadius: Double
        val sliderSteps: List<Int>

        /**
         * Hosts that do not override this get null, and it is the only Config member with a
         * default.
         */
        val polygonSelectionCalloutConfig: PolygonSelectionCalloutConfig? get() = null

        val supportsPolygonSelection: Boolean
        val title: String
        val myLocationEnabled: () -> Boolean

        val locationNameProvider: (
            currentLocationName: String,
            callback: (List<LocationSearchItem>) -> Unit
        ) -> Unit

        val myLocationProvider: (callback: (Double, Double) -> Unit) -> Unit

        val historyProvider: () -> List<LocationSearchItem>

        val addToHistory: (item: LocationSearchItem) -> Unit

        val formatRadius: (Double) -> String

        val formatPolygon: (() -> String)

        /**
         * Null means the host offers no confirmation step; when set, it receives the dialog texts
         * plus one callback for each button.
         */
        val confirmDestructiveAction: ((title: String, description: String, positiveButtonText: String, negativeButtonText: String, onPositiveClick: () -> Unit, onNegativeClick: () -> Unit) -> Unit)?
    }

    /**
     * Derived from the filter id, so id "area" gives "geo-filter-area"; both branches below use
     * it, so polygon and radius selections from one filter share this id.
     */
    internal val selectionId = "geo-filter-$id"
    override val topLevelFilterViewBuilder =
        GeoFilterTopLevelViewBuilder(this)

    override fun isNewFilter(): Boolean {
        return isNewFilter
    }

    override val title: String = config.title
    fun createGeoFilterSelection(searchArea: SearchArea): GeoFilterSelection? {
        // Only polygon and radius areas produce a selection, and any other SearchArea subtype
        // yields null.
        return when (searchArea) {
            is SearchArea.PolygonSelection -> {
                // formatPolygon takes no argument, so the label does not depend on the polygon's
                // points; the same text fills both title and description.
                val text = config.formatPolygon()
                val selectionData = SelectionData(
                    id = selectionId,
                    ancestorIds = listOf(id),
                    title = text,
                    description = text,
                )

                // Lat, lon and radius are not passed here, so GeoFilterSelection's defaults apply;
                // the polygon and location name come from the area.
                GeoFilterSelection(
                    selectionData = selectionData,
                    queryKeyLat = queryKeyLat,
                    queryKeyLon = queryKeyLon,
                    queryKeyRadius = queryKeyRadius,
                    queryKeyName = queryKeyName,
                    queryKeyPolygon = queryKeyPolygon,
                    queryKeyBoundingBox = queryKeyBoundingBox,
                    locationName = searchArea.locationName,
                    polygon = searchArea.polygon,
                )
            }
            is SearchArea.RadiusSelection -> {
                val label = config.formatRadius(searchArea.searchRadius)
                // Coordinates come from the area's latLng and no polygon is passed, so this
                // selection holds a point plus the formatted radius label.
                GeoFilterSelection(
                    selectionData = SelectionData(
                        id = selectionId,
                        ancestorIds = listOf(id),
                        title = label,
                        description = label,
                        ),
                    queryKeyLat = queryKeyLat,
                    queryKeyLon = queryKeyLon,
                    queryKeyRadius = queryKeyRadius,
                    queryKeyName = queryKeyName,
                    queryKeyPolygon = queryKeyPolygon,
                    queryKeyBoundingBox = queryKeyBoundingBox,
                    selectedLat = searchArea.latLng.latitude,
                    selectedLon = searchArea.latLng.longitude,
                    selectedRadius = searchArea.searchRadius,
                    locationName = searchArea.locationName,
                )
            }
            else -> null
        }
    }
}
