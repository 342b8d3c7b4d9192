/*
 * Supplies the map-based geo filter with its start position, radius slider steps, place search,
 * search history, radius formatting and a destructive-action confirmation dialog. Construction
 * starts at the capital-city default and then asks for the device location, overwriting the start
 * coordinates if one arrives. Place search goes through the injected map suggestion service and
 * keeps only the latest request alive. History is persisted through a location list backed by the
 * injected user preferences. Most members are lambdas that the geo filter calls back into.
 */
package no.fenrivex.bottomsheetfilter.filters

import android.content.Context

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.disposables.Disposable

import java.text.DecimalFormat

import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.bottomsheetfilter.service.MapSuggestService
import no.fenrivex.bottomsheetfilter.util.PersistedLocationList
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.charcoal.ui.filter.geofilter.LocationSearchItem
import no.fenrivex.charcoal.ui.filter.geofilter.MapCoordinate
import no.fenrivex.map.DefaultMapPosition
import no.fenrivex.storage.UserPreferences

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DefaultGeoFilterConfig(private val context: Context) : GeoFilter.Config, KoinComponent {
    /**
     * Holds the in-flight suggestion request so that a new query can dispose of the previous one.
     */
    private var locationNameDisposable: Disposable? = null
    private val defaultConfig = DefaultMapPosition.capitalCity()
    /**
     * Mutable so the device location can replace the capital-city default after construction.
     */
    override var startingLat = defaultConfig.latitude
    override var startingLong = defaultConfig.longitude
    override val startingRadius = 30000.0
    /**
     * Radius choices in meters, matching the meters/kilometers labels produced by formatRadius.
     */
    override val sliderSteps = listOf(
        200,
        300,
        400,
        500,
        700,
        1000,
        1500,
        2000,
        3000,
        5000,
        7000,
        10000,
        20000,
        30000,
        50000,
        75000,
        100000
    )
    override val myLocationEnabled: () -> Boolean = { true }
    private val mapService: MapSuggestService by inject()
    private val userPreferences: UserPreferences by inject()
    /**
     * Must stay below userPreferences, because property initializers run in order and this one
     * needs the injected preferences.
     */
    private val searchHistory = PersistedLocationList(userPreferences)
    override val title = context.resources.getString(R.string.region_from_map)
    private val distanceFormat = DecimalFormat("#,###.#")

    /**
     * Runs after the properties above it are set, so the location callback can safely write
     * startingLat and startingLong.
     */
    init {
        setUsersLocationAsInitialLocation()
    }

    private fun setUsersLocationAsInitialLocation() {
        LocationProviderImpl(context).getLocation(false) { userLocation ->
            if (userLocation != null) {
                startingLat = userLocation.latitude
                startingLong = userLocation.longitude
            }
        }
    }

    override val myLocationProvider: ((Double, Double) -> Unit) -> Unit = { callback ->
        maybeRequestLocationPermission(callback)
    }

    /**
     * Disposing of the previous subscription first means results from an older, slower query
     * cannot reach the callback after a newer one.
     */
    override val locationNameProvider: (String, (List<LocationSearchItem>) -> Unit) -> Unit =
        { str, callback ->
            locationNameDisposable?.dispose()
            locationNameDisposable = mapService.suggest(str, "FI", "fi")
                .map {
                    val suggestions: MutableList<LocationSearchItem?> = ArrayList()
                    for (feature in it.features) {
                        var searchItem: LocationSearchItem? = null
                        val displayLabel = feature.properties?.displayLabel
                        val coordinates: List<MapCoordinate>? = feature.geometry?.coordinates
                        // Features without a display label, or with null or empty coordinates,
                        // become null and are dropped by filterNotNull.
                        if (displayLabel != null && !coordinates.isNullOrEmpty()) {
                            searchItem = LocationSearchItem(
                                displayLabel,
                                coordinates
                            )
                        }
                        suggestions.add(searchItem)
                    }
                    suggestions.filterNotNull()
                }
                .subscribe({ callback(it) }, { NmpLog.e(this, it) })
        }

    override val addToHistory: (LocationSearchItem) -> Unit = { searchHistory.add(it) }

    override val historyProvider: () -> List<LocationSearchItem> = { searchHistory.getElements() }

    /**
     * Values above 1500 are shown in kilometers, so 2500 becomes 2.5 with the short kilometers
     * label. Values up to 1500 are truncated to whole meters, so 750.9 shows as 750 and exactly
     * 1500 stays in meters. Grouping and decimal separators follow the default locale.
     */
    override val formatRadius: (Double) -> String = {
        if (it > 1500) {
            "${distanceFormat.format(it / 1000)} ${context.getString(R.string.kilometers_short)}"
        } else {
            "${it.toInt()} ${context.getString(R.string.meters_short)}"
        }
    }

    override val formatPolygon: () -> String = {
        context.getString(R.string.custom_selection)
    }

    override val confirmDestructiveAction: (
        title: String,
        message: String,
        confirmButtonText: String,
        cancelButtonText: String,
        onReady: () -> Unit,
        onCancel: () -> Unit
    ) -> Unit =
        { title, message, confirmButtonText, cancelButtonText, onDestroy, onCancel ->
            DestructiveAlertDialogBuilder(context).apply {
                setMessage(message)
                setTitle(title)

                // The positive button runs the caller's action before dismissing, and the negative
                // button runs onCancel before cancelling.
                setPositiveButton(confirmButtonText) { dialog, _ ->
                    onDestroy()
                    dialog.dismiss()
                }

                setNegativeButton(cancelButtonText) { dialog, _ ->
                    onCancel()
                    dialog.cancel()
                }
            }.show()
        }

    override val supportsPolygonSelection: Boolean = true

    /**
     * The callback runs only when a location is delivered, and nothing happens when it is null.
     */
    private fun maybeRequestLocationPermission(runWhenGranted: (Double, Double) -> Unit) {
        LocationProviderImpl(context).getLocation { location ->
            if (location != null) runWhenGranted(location.latitude, location.longitude)
        }
    }
}
