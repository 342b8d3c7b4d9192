/*
 * Lays out the overview screen purely from its parameters: the content comes from
 * state.value.overview, the shown tab from the tab argument, and every tap goes out through a
 * callback, so the screen keeps no state apart from the map's remembered tile overlay state. The
 * tab chooses one of three branches: the map, a list of floor plans, or the gallery list with the
 * viewings after it.
 */
package com.oblera.nmp.realestate.itempage.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.google.maps.android.compose.rememberTileOverlayState
import com.oblera.nmp.realestate.itempage.overview.model.OverviewState
import com.oblera.nmp.realestate.itempage.overview.model.PoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.Tab
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.realestate.itempage.overview.ui.Map
import com.oblera.nmp.realestate.itempage.overview.ui.OverviewMap
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup
import com.oblera.nmp.realestate.itempage.overview.ui.Tabs
import com.oblera.nmp.realestate.itempage.overview.ui.Toolbar
import com.oblera.nmp.realestate.itempage.screens.model.ViewingActionsUI
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestateui.ViewingItem
import com.oblera.nmp.realestateui.ViewingItemData
import com.oblera.nmp.warp.theme.WarpTheme
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Date
import java.util.Locale
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * The overview of an ad: its toolbar, the tabs it has (images with the ad's viewings, floor plans, the map) and the
 * selected tab's content. A tap on an image opens it full screen, a tap on a floor plan selects that floor and opens
 * it; the map shows the points of interest around the home. onFloorWithRoom and onInteractionFullDisplayed belong to
 * the interactive floor plan (InteractiveFloorplan.kt), which stays out of this build, so nothing calls them here.
 */
@Composable
fun Overview(
    state: OverviewState.Success,
    tab: Tab,
    overviewMap: OverviewMap,
    onTabSelected: (Tab) -> Unit,
    onImageClick: (position: Int, image: GalleryData) -> Unit,
    onInteractionClick: (GalleryData) -> Unit,
    onFloorWithRoom: (floor: Int, roomId: String) -> Unit,
    onInteractionFullDisplayed: () -> Unit,
    onBack: () -> Unit,
    onShare: () -> Unit,
    onFloorSelected: (Int) -> Unit,
    onImageSelected: (Int) -> Unit,
    onTravelTimeSelected: (PoiMarkerUI?) -> Unit,
    onDirections: (OverviewLocation) -> Unit,
    onClearPreferredTravelType: () -> Unit,
    onSelectedPreferredTravelType: (TravelTypeUI?) -> Unit,
    viewingActions: ViewingActionsUI,
    onSelectedPoiType: (PoiGroup) -> Unit,
    onLongSelectedPoiType: (PoiGroup) -> Unit,
) {
    // The content part drives the toolbar, tabs and lists, while Map receives the whole Success
    // state as is.
    val overview = state.value.overview
    // Read during composition because the viewing's click lambda runs later, outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // The background comes before safeDrawingPadding, so the area under the system bars is painted
    // too while the content stays clear of it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.default)
            .safeDrawingPadding(),
    ) {
        Toolbar(adId = overview.adId, goBack = onBack, share = onShare)
        // A tab missing from tabs gives index -1, which is raised to 0: with tabs [MAP] and tab
        // FLOOR_PLAN the first tab is marked selected while the floor plan branch below still
        // runs.
        Tabs(onItemClicked = onTabSelected, tabs = overview.tabs, selectedIndex = overview.tabs.indexOf(tab).coerceAtLeast(0))
        when (tab) {
            // With no location the map tab draws nothing below the tabs.
            Tab.MAP -> overview.location?.let { location ->
                Map(
                    overviewState = state,
                    map = overviewMap,
                    location = location,
                    mapState = rememberTileOverlayState(),
                    onSelectedPoiType = onSelectedPoiType,
                    onLongSelectedPoiType = onLongSelectedPoiType,
                    onSelectedPreferredTravelType = onSelectedPreferredTravelType,
                    onDirections = onDirections,
                    onClearPreferredTravelType = onClearPreferredTravelType,
                    onMarkerSelected = onTravelTimeSelected,
                )
            }
            Tab.FLOOR_PLAN -> LazyColumn {
                // The index is the floor's position in floorPlans, the value onFloorSelected
                // receives.
                itemsIndexed(overview.floorPlans) { index, floorPlan ->
                    ImageWithNmpColorPlaceholder(
                        url = floorPlan.url,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(4f / 3f)
                            .padding(WarpTheme.dimensions.space1)
                            .clickable {
                                // One tap runs both callbacks, the floor index first and the plan
                                // itself second.
                                onFloorSelected(index)
                                onInteractionClick(floorPlan)
                            },
                        contentDescription = floorPlan.description,
                    )
                }
            }
            else -> LazyColumn {
                // Every tab other than MAP and FLOOR_PLAN lands here, so images and viewings share
                // one scrolling list, the viewings after the last image.
                itemsIndexed(overview.gallery) { index, image ->
                    ImageWithNmpColorPlaceholder(
                        url = image.url,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(4f / 3f)
                            .padding(vertical = WarpTheme.dimensions.space05)
                            .clickable {
                                // As with floor plans, the index goes out before the image.
                                onImageSelected(index)
                                onImageClick(index, image)
                            },
                        contentDescription = image.description,
                    )
                }
                // The date must be an ISO day (year-month-day); a null or unparseable date is
                // caught by runCatching and that viewing is skipped, leaving an empty item.
                itemsIndexed(overview.viewings) { _, viewing ->
                    val day = viewing.date?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: return@itemsIndexed
                    // The times are joined by an en dash: from 18:00 and to 19:00 give
                    // "18:00–19:00", a lone start gives "18:00", and no times give an empty
                    // string.
                    val timeInterval = listOfNotNull(viewing.from, viewing.to).joinToString("–")
                    // Day, month and weekday names use the device locale, and viewingStart is
                    // midnight of that day in the device's time zone; the calendar entry gets the
                    // raw date string, a space and the interval as its text, with the start and
                    // end times read back from the item data.
                    ViewingItem(
                        modifier = Modifier.padding(WarpTheme.dimensions.space2),
                        viewingData = ViewingItemData(
                            dayOfMonth = day.dayOfMonth.toString(),
                            monthOfYear = day.month.getDisplayName(TextStyle.SHORT, Locale.getDefault()),
                            dayName = day.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault()),
                            timeInterval = timeInterval,
                            note = viewing.note,
                            viewingStart = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()),
                            startTime = viewing.from,
                            endTime = viewing.to,
                        ),
                        addInCalendarLabel = stringResource(R.string.realestate_frontpage_add_in_calendar),
                        onClick = { viewingActions.onAddToCalendar(context, "${viewing.date} $timeInterval", it.startTime, it.endTime, it.viewingStart) },
                        shouldDisplayAddInCalendar = true,
                    )
                }
            }
        }
    }
}
