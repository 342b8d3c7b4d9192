/*
 * A FrameLayout that combines a map selection, a location search dropdown and a Compose radius
 * slider into one geographic filter, and reads the map's state back as a SearchArea. The host
 * supplies the callbacks and assigns searchBar, which links search-field focus, typing and enter
 * actions to the dropdown. Typed queries are debounced by 200 ms through one reused runnable
 * before locationNameProvider runs, and picking a result animates the map and reports the area
 * through onSearchAreaChanged. Slider moves snap to the integer steps given to setRadiusRange,
 * update the map radius at once, and zoom to fit after 500 ms with no further moves. The selection
 * mode is stored on the map; switching it toggles the radius widgets and rebuilds the dropdown
 * constraint sets.
 */
package no.fenrivex.charcoal.ui.filter.geofilter

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpSlider
import no.fenrivex.androidutils.ui.find
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.selection.findCenterAndRadius
import no.fenrivex.charcoal.ui.toolbar.ToolbarSearchView

class GeoFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val geofilterMap: GeoSelectionMapView by find(R.id.geofilterMap)
    private val locationDropdown: LocationSearchDropdownView by find(R.id.locationDropdown)
    private val geofilterContainer: ConstraintLayout by find(R.id.geofilterContainer)
    private val radiusSlider: ComposeView by find(R.id.geoFilterRadiusSlider)
    private val currentRadius: TextView by find(R.id.currentRadius)

    var locationNameProvider: ((String, (List<LocationSearchItem>) -> Unit) -> Unit)? = null
    /**
     * The setter passes the same provider to both the map and the dropdown, so both fetch the
     * user's location the same way.
     */
    var myLocationProvider: ((onMyLocationFetched: (latitude: Double, longitude: Double) -> Unit) -> Unit)? =
        null
        set(value) {
            field = value
            geofilterMap.setMyLocationProvider(value)
            locationDropdown.setMyLocationProvider(value)
        }
    var provideHistory: (() -> List<LocationSearchItem>)? = null
    var addToHistory: ((LocationSearchItem) -> Unit)? = null

    /**
     * Assigning the bar registers all of its listeners and the dropdown handlers, so
     * pathSelectionEnabled must already be set, because initSearchBar reads it only at this point.
     */
    var searchBar: ToolbarSearchView? = null
        set(value) {
            field = value
            initSearchBar()
            initDropdown()
        }

    /**
     * Steps should be in ascending order, because the slider looks up the first step at or above a
     * radius. The list must not be empty once the slider composes, because its end labels read
     * first() and last().
     */
    private var radiusSteps = listOf<Int>()
    lateinit var formatRadius: (Double) -> String

    var myLocationEnabled: () -> Boolean = { false }
    var pathSelectionEnabled = false

    var onSearchAreaChanged: ((SearchArea) -> Unit)? = null
    /**
     * The getter returns InvalidArea whenever the map has no valid selection. The setter changes
     * selectionMode last, so widget visibility and dropdown constraints follow the new area's
     * kind.
     */
    var searchArea: SearchArea
        get() {
            if (!geofilterMap.hasValidSelection()) return SearchArea.InvalidArea
            return when (selectionMode) {
                SelectionMode.Polygon -> {
                    val polygon = geofilterMap.filteredPolygon()
                    val (center, radius) = polygon.findCenterAndRadius()
                    SearchArea.PolygonSelection(polygon)
                }
                SelectionMode.Radius -> {
                    SearchArea.RadiusSelection(geofilterMap.latLng, geofilterMap.searchRadius)
                }
            }
        }
        set(value) {
            when (value) {
                is SearchArea.RadiusSelection -> {
                    geofilterMap.latLng = value.latLng
                    geofilterMap.searchRadius = value.searchRadius
                    // Writing the Compose-backed radius value makes the slider's LaunchedEffect
                    // move the thumb to the matching step.
                    currentRadiusValue = value.searchRadius
                    currentRadius.text = formatRadius(value.searchRadius)
                    selectionMode = SelectionMode.Radius
                }
                is SearchArea.PolygonSelection -> {
                    // Duplicate points are removed, and each remaining point is marked Initial
                    // before it is handed to the map.
                    geofilterMap.polygon =
                        value.polygon.distinct().map { latLng -> latLng to PointType.Initial }
                    selectionMode = SelectionMode.Polygon
                }
                SearchArea.InvalidArea -> {}
            }
        }
    /**
     * Both sets are cloned from the container as it currently is. The expanded set also pins the
     * dropdown's bottom to the parent's bottom. setupDropdownConstraints must run before
     * setDropDownExpanded, since these are lateinit.
     */
    private lateinit var dropDownCollapsedConstraintSet: ConstraintSet
    private lateinit var dropDownExpandedConstraintSet: ConstraintSet

    /**
     * 4 dp converted to pixels, applied to the search bar only while the dropdown is expanded.
     */
    private val searchBarElevation = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics
    )

    var confirmDestructiveAction: (ctaText: String, confirmText: String, title: String, text: String, confirmCallback: () -> Unit, cancelCallback: () -> Unit) -> Unit
        get() = geofilterMap.confirmDestructiveAction
        set(value) {
            geofilterMap.confirmDestructiveAction = value
        }

    private var selectionMode: SelectionMode
        get() {
            return geofilterMap.selectionMode
        }
        set(value) {
            currentRadius.visibility =
                if (value == SelectionMode.Radius) View.VISIBLE else View.GONE
            radiusSlider.visibility = if (value == SelectionMode.Radius) View.VISIBLE else View.GONE
            geofilterMap.selectionMode = value
            // The sets are cloned again because a ConstraintSet also stores view visibility.
            // Applying an older clone would undo the slider and label visibility set above.
            setupDropdownConstraints()
        }

    init {
        inflate(context, R.layout.filter_geo, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initRangeSlider()
        initGeoFilterMap()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupDropdownConstraints()
        // The flag is read at attach time, so changes to myLocationEnabled made later are not seen
        // until the view is attached again.
        geofilterMap.setMyLocationEnabled(myLocationEnabled())
        locationDropdown.setMyLocationEnabled(myLocationEnabled())
    }

    private fun setupDropdownConstraints() {
        dropDownCollapsedConstraintSet = ConstraintSet()
        dropDownCollapsedConstraintSet.clone(geofilterContainer)
        dropDownExpandedConstraintSet = ConstraintSet()
        dropDownExpandedConstraintSet.clone(geofilterContainer)
        dropDownExpandedConstraintSet.clear(R.id.locationDropdown, ConstraintSet.BOTTOM)
        dropDownExpandedConstraintSet.connect(
            R.id.locationDropdown,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
        )
    }

    /**
     * Rebuilds the slider composition, so the remembered index is worked out again against the new
     * steps from the current radius.
     */
    fun setRadiusRange(
        steps: List<Int>,
    ) {
        this.radiusSteps = steps
        initRangeSlider()
    }

    private fun setDropDownExpanded(expanded: Boolean) {
        // Animates the switch between the two constraint sets. The history list is refreshed on
        // each expand, before the layout change.
        TransitionManager.beginDelayedTransition(geofilterContainer)
        if (expanded) {
            provideHistory?.let { locationDropdown.setHistory(it()) }
            dropDownExpandedConstraintSet.applyTo(geofilterContainer)
            searchBar?.setElevation(searchBarElevation)
        } else {
            searchBar?.setElevation(0f)
            dropDownCollapsedConstraintSet.applyTo(geofilterContainer)
        }
    }

    private fun initSearchBar() {
        searchBar?.setOnFocusChangeListener { hasFocus ->
            setDropDownExpanded(hasFocus)
        }
        searchBar?.setOnCurrentTextChangedListener { input ->
            if (input.isEmpty()) {
                locationDropdown.setDisplayMode(LocationSearchDropdownAdapter.DisplayMode.HISTORY)
            } else {
                // Each keystroke cancels the pending lookup and posts it again. Because the
                // runnable is a single object whose query is overwritten, only the latest text is
                // searched once typing pauses for 200 ms.
                removeCallbacks(loadLocationNamesRunnable)
                postDelayed(
                    loadLocationNamesRunnable.withQuery(input, isEnterAction = false),
                    200,
                )
            }
        }
        // The enter action uses the same debounce but flags the lookup, so its first result is
        // chosen automatically.
        searchBar?.setOnEditorActionSearchListener { input ->
            removeCallbacks(loadLocationNamesRunnable)
            postDelayed(
                loadLocationNamesRunnable.withQuery(input, isEnterAction = true),
                200,
            )
        }
        // The radius/polygon mode menu appears only when path selection was enabled before the
        // search bar was assigned.
        if (pathSelectionEnabled) {
            searchBar?.setupSelectionModeButton(
                listOf(
                    OverflowMenuItem(
                        titleResId = R.string.selection_mode_radius,
                        iconResId = R.drawable.ic_area_distance_18,
                        onClickAction = {
                            selectionMode = SelectionMode.Radius
                        },
                    ),
                    OverflowMenuItem(
                        titleResId = R.string.selection_mode_polygon,
                        iconResId = R.drawable.ic_area_selection_18,
                        onClickAction = {
                            selectionMode = SelectionMode.Polygon
                        },
                    ),
                ),
            )
        }
    }

    /**
     * The runnable keeps the query and enter flag from the last withQuery call, so one instance
     * can be both posted and removed.
     */
    private val loadLocationNamesRunnable = object : Runnable {
        private var query: String = ""
        private var isEnterAction: Boolean = false
        fun withQuery(newQuery: String, isEnterAction: Boolean): Runnable {
            this.query = newQuery
            this.isEnterAction = isEnterAction
            return this
        }

        override fun run() {
            locationNameProvider?.invoke(query) {
                locationDropdown.setDisplayMode(LocationSearchDropdownAdapter.DisplayMode.SUGGESTIONS)
                locationDropdown.setSuggestions(it)
                // With an enter action, the first suggestion is selected as if tapped. An empty
                // result only shows the empty suggestion list.
                if (isEnterAction) {
                    if (it.isNotEmpty()) {
                        locationDropdown.itemSelected(it[0])
                    }
                }
            }
        }
    }

    /**
     * Held in Compose state so that radius changes made from outside the slider recompose it.
     */
    private var currentRadiusValue: Double by mutableDoubleStateOf(0.0)
    /**
     * Posted 500 ms after a slider change and cancelled by the next one, so the map zooms once
     * dragging settles.
     */
    private val updateMapRunnable = Runnable {
        geofilterMap.zoomToFitSelection()
    }

    private fun initRangeSlider() {
        radiusSlider.setContent {
            NMPTheme {
                // Example with steps [1, 5, 10, 25]: a radius of 7 maps to index 2, which is 10. A
                // radius of 30 matches no step and falls back to the last index, 3.
                fun findIndexForValue(value: Double): Int {
                    var index = radiusSteps.indexOfFirst { it >= value }
                    if (index == -1) {
                        index = radiusSteps.lastIndex
                    }
                    return index
                }

                // Needed to be able to snap to steps
                var sliderIndex by remember {
                    mutableFloatStateOf(
                        findIndexForValue(currentRadiusValue).toFloat(),
                    )
                }
                // Keyed on the radius, so an outside change resyncs the thumb, while the slider's
                // own changes set the same index again.
                LaunchedEffect(key1 = currentRadiusValue) {
                    sliderIndex = findIndexForValue(currentRadiusValue).toFloat()
                }

                // The range 0..size-1 with size-2 intermediate stops puts a stop on every integer
                // index; for example, four steps give range 0..3 with two stops. A moved value is
                // truncated and clamped to a valid index before its step is read.
                WarpSlider(
                    value = sliderIndex,
                    onValueChange = {
                        sliderIndex = it
                        val index = it.toInt().coerceIn(0, radiusSteps.lastIndex)
                        val selectedValue = radiusSteps[index].toDouble()
                        currentRadiusValue = selectedValue
                        currentRadius.text = formatRadius(selectedValue)
                        removeCallbacks(updateMapRunnable)
                        geofilterMap.searchRadius = selectedValue
                        postDelayed(updateMapRunnable, 500L)

                        if (selectionMode == SelectionMode.Radius) {
                            // Reported only in radius mode, since a polygon area does not depend
                            // on the radius.
                            onSearchAreaChanged?.invoke(searchArea)
                        }
                    },
                    valueRange = 0f..(radiusSteps.size - 1).toFloat(),
                    steps = if (radiusSteps.size > 2) radiusSteps.size - 2 else 0,
                    leftText = formatRadius(radiusSteps.first().toDouble()),
                    rightText = formatRadius(radiusSteps.last().toDouble()),
                )
            }
        }
    }

    private fun initDropdown() {
        locationDropdown.setOnItemSelected { item ->
            addToHistory?.invoke(item)
            searchBar?.autoComplete(item.label)
            searchBar?.setSearchFieldActive(false)
            // An item without coordinates only fills the search text and closes the dropdown.
            if (item.coordinates.isNotEmpty()) {
                val latLng = item.coordinates.first()
                // The area is reported after the animation ends, so the getter reads the map's new
                // position. The item's label is copied into the radius or polygon result, and
                // InvalidArea is passed on without a label.
                geofilterMap.animateTo(latLng.latitude, latLng.longitude) {
                    onSearchAreaChanged?.let {
                        var searchArea = searchArea
                        when (searchArea) {
                            is SearchArea.PolygonSelection -> {
                                searchArea = searchArea.copy(label = item.label)
                            }
                            is SearchArea.RadiusSelection -> {
                                searchArea = searchArea.copy(label = item.label)
                            }
                            else -> {}
                        }
                        it(searchArea)
                    }
                }
            }

            setDropDownExpanded(false)
        }
        // Choosing "my location" moves the map there without reporting a search area from this
        // handler.
        locationDropdown.setOnMyLocationSelected { lat, lng ->
            searchBar?.setSearchFieldActive(false)
            geofilterMap.setMyLocation(LatLng(lat, lng))
            geofilterMap.goToMyLocation()

            setDropDownExpanded(false)
        }
        // A completion only fills the text and leaves the dropdown open for the refined query.
        locationDropdown.setOnCompletionSelected { completionText ->
            searchBar?.autoComplete(completionText)
        }
    }

    private fun initGeoFilterMap() {
        // Every map selection change reports the current area, which may be InvalidArea.
        geofilterMap.setOnSelectedLocationChanged {
            onSearchAreaChanged?.invoke(searchArea)
        }
    }
}
