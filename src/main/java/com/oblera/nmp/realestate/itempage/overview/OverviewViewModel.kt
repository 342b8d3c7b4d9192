/*
 * Loads one real-estate ad's overview and holds the screen's state as a flow that goes from
 * Loading to Success or Error. The load runs once at creation and again on each call to fetch. Its
 * result is mapped a single time into content (tabs, gallery, floor plans, location, viewings)
 * and, when a map position and markers exist, a point-of-interest part. After that, every user
 * action rewrites the Success value through updateContent or updatePoi, and the state is left as
 * it is when it is not Success. The private extensions at the end read location, images and
 * viewings from the ad's concrete type and turn neighbourhood DTOs into markers.
 */
package com.oblera.nmp.realestate.itempage.overview

import android.content.Context
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.overview.model.AttrTagUI
import com.oblera.nmp.realestate.itempage.overview.model.AttributesUI
import com.oblera.nmp.realestate.itempage.overview.model.GeneralPoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewContentUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.realestate.itempage.overview.model.OverviewState
import com.oblera.nmp.realestate.itempage.overview.model.OverviewViewingUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewWithPoisUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewWithoutPoisUI
import com.oblera.nmp.realestate.itempage.overview.model.PersonalPoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiTravelUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiType
import com.oblera.nmp.realestate.itempage.overview.model.PoiUI
import com.oblera.nmp.realestate.itempage.overview.model.Tab
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI
import com.oblera.nmp.realestate.itempage.overview.model.TravelUI
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup
import com.oblera.nmp.realestate_client.model.nam2.ImageDto
import com.oblera.nmp.realestate_client.model.nam2.LocationDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateAbroadSaleAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateBusinessLettingAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateBusinessSaleAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateCompanyForSaleAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateDevelopmentProjectUnitAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateDevelopmentProjectUnitLeasureAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateDevelopmentSingleAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLeisurePlotDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLeisureSaleAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingExternalAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingWantedAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstatePlotAdDto
import com.oblera.nmp.realestate_client.model.nam2.ViewingDto
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.ShareTracking
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.neighborhoodprofile.PoiDto
import no.fenrivex.realestate.neighborhoodprofile.TravelModeDto

/**
 * The overview of a real-estate ad (the fragment's arguments adId and selectedTab): loads it through
 * [OverviewUseCase] and keeps what the user picks on it: the tab, the floor, the point-of-interest groups that show,
 * the selected marker and the way of travel to it.
 */
class OverviewViewModel(
    savedStateHandle: SavedStateHandle,
    private val overviewUseCase: OverviewUseCase,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * The adId argument is required: requireNotNull throws when the fragment's arguments lack it.
     */
    private val adId: Long = requireNotNull(savedStateHandle.get<Long>("adId"))
    /**
     * A missing or unknown tab name falls back to GALLERY. toUI may still replace it when the tab
     * is not offered.
     */
    private val firstTab: Tab = savedStateHandle.get<String>("selectedTab")?.let { name -> Tab.entries.firstOrNull { it.name == name } } ?: Tab.GALLERY

    private val _state = MutableStateFlow<OverviewState>(OverviewState.Loading)
    val state: StateFlow<OverviewState> = _state

    /**
     * A plain field, not in the state flow or the saved state; once set, nothing in this class
     * clears it.
     */
    private var hasInteracted = false

    init {
        fetch()
    }

    /**
     * Setting Loading first makes a retry show loading again. The first branch of fold turns a
     * failure into Error, and the second maps the result with toUI.
     */
    fun fetch() {
        _state.value = OverviewState.Loading
        viewModelScope.launch {
            _state.value = overviewUseCase.get(adId).fold({ OverviewState.Error(it) }, { OverviewState.Success(it.toUI()) })
        }
    }

    private fun OverviewResult.toUI(): com.oblera.nmp.realestate.itempage.overview.model.OverviewUI {
        val ad = adView.ad
        // A location exists only when both latitude and longitude are present. The postcode and
        // place are joined with a space: "0155" and "Oslo" give "0155 Oslo", and two nulls give
        // "", which becomes null.
        val location = ad.location()?.let { dto ->
            val lat = dto.position?.latitude
            val lng = dto.position?.longitude
            if (lat == null || lng == null) null else OverviewLocation(
                position = LatLng(lat, lng),
                streetAddress = dto.streetAddress,
                postalCodeAndPlace = listOfNotNull(dto.postalCode, dto.postalName).joinToString(" ").ifBlank { null },
                showHome = true,
            )
        }
        // Images without a URL are dropped. Each kept image keeps its description.
        val gallery = ad.images().mapNotNull { image -> image.url?.let { GalleryData(it, null, null, image.description) } }
        val floorPlans = floorPlans.orEmpty()
        // Offers only the tabs that have content, in the order gallery, floor plan, map. For
        // example, no images, some floor plans and a position give [FLOOR_PLAN, MAP]. When none of
        // them has content the list falls back to [GALLERY], so tabs is never empty and first()
        // below cannot throw.
        val tabs = listOfNotNull(
            Tab.GALLERY.takeIf { gallery.isNotEmpty() },
            Tab.FLOOR_PLAN.takeIf { floorPlans.isNotEmpty() },
            Tab.MAP.takeIf { location != null },
        ).ifEmpty { listOf(Tab.GALLERY) }
        // The requested tab is used only when it is offered. For example, selectedTab "MAP" for an
        // ad without a position opens the first offered tab instead. The first floor (index 0) is
        // selected.
        val content = OverviewContentUI(
            adId = adId,
            adType = ad.adType,
            tab = firstTab.takeIf { it in tabs } ?: tabs.first(),
            tabs = tabs.toImmutableList(),
            gallery = gallery.toImmutableList(),
            floorPlans = floorPlans.toImmutableList(),
            selectedFloor = 0,
            location = location,
            viewings = ad.viewings().map { OverviewViewingUI(it.date, it.from, it.to, it.note) }.toImmutableList(),
        )
        // Invalid points of interest are dropped by the marker mappers instead of failing the
        // whole overview.
        val general = pois.orEmpty().mapNotNull { it.toMarker() }
        val personal = userPois.orEmpty().mapNotNull { it.toPersonalMarker() }
        // Without a position, or with no markers at all, the overview has no point-of-interest
        // part, and every updatePoi action then leaves the state unchanged.
        if (location == null || (general.isEmpty() && personal.isEmpty())) return OverviewWithoutPoisUI(content)
        // The filter offers the groups that have points of interest here, all of them showing at first.
        val groups = PoiGroup.entries.filter { group -> general.any { it.group == group } }.toImmutableList()
        // At first every general marker shows (filteredPois equals pois), with no marker and no
        // preferred way of travel selected.
        return OverviewWithPoisUI(
            content,
            PoiUI(
                pois = general.toImmutableList(),
                userPois = personal.toImmutableList(),
                userPreferredTravelType = null,
                filteredPois = general.toImmutableList(),
                selectedPoiTypes = groups,
                poiTypes = groups,
                selectedMarker = null,
            ),
        )
    }

    /**
     * MutableStateFlow.update may run the lambda more than once under contention, so change must
     * not have side effects. Both overview variants keep their other parts and get only the new
     * content.
     */
    private fun updateContent(change: (OverviewContentUI) -> OverviewContentUI) = _state.update { state ->
        if (state !is OverviewState.Success) return@update state
        OverviewState.Success(
            when (val value = state.value) {
                is OverviewWithPoisUI -> value.copy(overview = change(value.overview))
                is OverviewWithoutPoisUI -> value.copy(overview = change(value.overview))
            },
        )
    }

    /**
     * Applies only to a Success state that has points of interest; Loading, Error and the variant
     * without points of interest pass through unchanged.
     */
    private fun updatePoi(change: (PoiUI) -> PoiUI) = _state.update { state ->
        val value = (state as? OverviewState.Success)?.value as? OverviewWithPoisUI ?: return@update state
        OverviewState.Success(value.copy(poi = change(value.poi)))
    }

    /**
     * Only the tab in the content changes; the offered tabs are not checked here.
     */
    fun onTabSelected(tab: Tab) = updateContent { it.copy(tab = tab) }

    /**
     * The floor index is stored as given, with no check against the number of floor plans.
     */
    fun onFloorSelected(floor: Int) = updateContent { it.copy(selectedFloor = floor) }

    /** A room tapped on the floor plan of the floor [floor] shows that floor. */
    fun onSelectRoom(floor: Int, roomId: String) = onFloorSelected(floor)

    /**
     * Only the tab changes to the gallery; the position is not kept in the state.
     */
    fun onImageSelected(position: Int) = updateContent { it.copy(tab = Tab.GALLERY) }

    /** A tap on a marker shows its travel times (null closes them). */
    fun onTravelTimeSelected(marker: PoiMarkerUI?) = updatePoi { it.copy(selectedMarker = marker) }

    /**
     * Null clears the user's preferred way of travel.
     */
    fun onSelectedPreferredTravelType(travelType: TravelTypeUI?) = updatePoi { it.copy(userPreferredTravelType = travelType) }

    /** A tap on a group's chip shows or hides the group's points of interest. */
    fun onSelectedPoiType(group: PoiGroup) = updatePoi { poi ->
        val selected = if (group in poi.selectedPoiTypes) poi.selectedPoiTypes - group else poi.selectedPoiTypes + group
        // Toggles the group: with [A, B] selected, tapping B leaves [A], and tapping C then gives
        // [A, C], with the added group last. Deselecting every group leaves no general markers on
        // the map.
        poi.withGroups(selected)
    }

    /** A long press on a group's chip shows that group alone. */
    fun onLongSelectedPoiType(group: PoiGroup) = updatePoi { it.withGroups(listOf(group)) }

    /**
     * Filters only the general markers by group; the user's own places are not filtered. The
     * selected marker is kept when it is a personal one or still among the filtered markers, and
     * is cleared otherwise. A marker with a null group matches no group, so it shows only until
     * the first filter change.
     */
    private fun PoiUI.withGroups(groups: List<PoiGroup>): PoiUI {
        val filtered = pois.filter { it.group in groups }
        return copy(
            selectedPoiTypes = groups.toImmutableList(),
            filteredPois = filtered.toImmutableList(),
            selectedMarker = selectedMarker?.takeIf { it is PersonalPoiMarkerUI || it in filtered },
        )
    }

    /**
     * Tracking happens before the share sheet opens. The ad type is null unless the state is
     * Success. FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an
     * Activity.
     */
    fun trackShareEvent(context: Context, adId: Long) {
        val adType = ((_state.value as? OverviewState.Success)?.value?.overview?.adType)
        pulseTrackerHelper.track(ShareTracking.trackClickOpenShare(adId, PulseVerticalHelper.verticalFromAdType(adType)))
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://www.fenrivex.no/realestate/ad/$adId")
        context.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun hasInteracted(): Boolean = hasInteracted

    fun setHasInteracted() {
        hasInteracted = true
    }
}

/**
 * Reads the location from the ad's concrete type. Any type not listed here gives null, so its
 * overview has no map tab and no points of interest.
 */
private fun RealEstateAdDto.location(): LocationDto? = when (this) {
    is RealEstateAbroadSaleAdDto -> location
    is RealEstateBusinessLettingAdDto -> location
    is RealEstateBusinessSaleAdDto -> location
    is RealEstateCompanyForSaleAdDto -> location
    is RealEstateDevelopmentProjectUnitAdDto -> location
    is RealEstateDevelopmentProjectUnitLeasureAdDto -> location
    is RealEstateDevelopmentSingleAdDto -> location
    is RealEstateLeisurePlotDto -> location
    is RealEstateLeisureSaleAdDto -> location
    is RealEstateLettingAdDto -> location
    is RealEstateLettingExternalAdDto -> location
    is RealEstatePlotAdDto -> location
    else -> null
}

/**
 * Company-for-sale images are the only ones treated as nullable here. Any type not listed has no
 * images, which leaves the gallery tab out unless nothing else has content.
 */
private fun RealEstateAdDto.images(): List<ImageDto> = when (this) {
    is RealEstateAbroadSaleAdDto -> images
    is RealEstateBusinessLettingAdDto -> images
    is RealEstateBusinessSaleAdDto -> images
    is RealEstateCompanyForSaleAdDto -> images.orEmpty()
    is RealEstateDevelopmentProjectUnitAdDto -> images
    is RealEstateDevelopmentProjectUnitLeasureAdDto -> images
    is RealEstateDevelopmentSingleAdDto -> images
    is RealEstateLeisurePlotDto -> images
    is RealEstateLeisureSaleAdDto -> images
    is RealEstateLettingAdDto -> images
    is RealEstateLettingExternalAdDto -> images
    is RealEstateLettingWantedAdDto -> images
    is RealEstatePlotAdDto -> images
    else -> emptyList()
}

/**
 * Only the listed types carry viewings; every other type shows none.
 */
private fun RealEstateAdDto.viewings(): List<ViewingDto> = when (this) {
    is RealEstateAbroadSaleAdDto -> viewings
    is RealEstateBusinessLettingAdDto -> viewings
    is RealEstateBusinessSaleAdDto -> viewings
    is RealEstateLeisurePlotDto -> viewings
    is RealEstateLeisureSaleAdDto -> viewings
    is RealEstateLettingAdDto -> viewings
    is RealEstateLettingExternalAdDto -> viewings
    is RealEstatePlotAdDto -> viewings
    else -> emptyList()
}

/**
 * The first two values are taken as latitude then longitude; fewer than two give null, and any
 * extra values are ignored.
 */
private fun List<Double>?.toLatLng(): LatLng? = this?.takeIf { it.size >= 2 }?.let { LatLng(it[0], it[1]) }

/**
 * Points of a path that have fewer than two coordinates are dropped, not the whole path.
 */
private fun TravelModeDto?.toUI(): PoiTravelUI? =
    this?.let { mode -> PoiTravelUI(mode.duration, mode.distance, mode.path?.mapNotNull { it.toLatLng() }?.toImmutableList()) }

/**
 * A point of interest without travel data gets null; each way of travel is mapped on its own and
 * may be null.
 */
private fun PoiDto.travelUI(): TravelUI? =
    travel?.let { TravelUI(walk = it.walk.toUI(), drive = it.drive.toUI(), air = it.air.toUI(), transit = it.transit.toUI(), bike = it.bike.toUI()) }

/** A point of interest of the neighbourhood profile as a map marker; null when it lacks an id, a known type or a position. */
private fun PoiDto.toMarker(): GeneralPoiMarkerUI? {
    // poiTypeId indexes PoiType's entries by declared position, so 2 gives the third entry. A null
    // id becomes -1, and it, like any index out of range, gives null and drops the marker.
    // PERSONAL is refused here because the user's own places come through toPersonalMarker. The
    // valueOf calls below throw when the DTO's name is not among the UI enum's entries, while
    // unknown delivery-method tags are only dropped.
    val type = PoiType.entries.getOrNull(poiTypeId ?: -1)?.takeUnless { it == PoiType.PERSONAL } ?: return null
    return GeneralPoiMarkerUI(
        id = id ?: return null,
        name = name,
        type = type,
        attributes = attributes?.let { attr ->
            AttributesUI(
                grades = attr.grades,
                commonTerm = attr.commonTerm,
                sportText = attr.sportText,
                times = attr.times,
                deliveryMethods = attr.deliveryMethods?.mapNotNull { tag -> AttrTagUI.entries.firstOrNull { it.name == tag } },
            )
        },
        position = location.toLatLng() ?: return null,
        preferredDistanceType = preferredDistanceType?.let { TravelTypeUI.valueOf(it.name) },
        group = group?.let { PoiGroup.valueOf(it.name) },
        travel = travelUI(),
    )
}

/** One of the user's own places with the routes to it; null when it lacks an id or a position. */
private fun PoiDto.toPersonalMarker(): PersonalPoiMarkerUI? {
    // The travel data is computed once and used both for the list of ways of travel and for the
    // marker's routes. That list always follows the order walk, drive, transit, bike, air, holding
    // only those with a route.
    val travel = travelUI()
    return PersonalPoiMarkerUI(
        id = id ?: return null,
        alias = name.orEmpty(),
        position = location.toLatLng() ?: return null,
        travelTypes = listOfNotNull(
            TravelTypeUI.WALK.takeIf { travel?.walk != null },
            TravelTypeUI.DRIVE.takeIf { travel?.drive != null },
            TravelTypeUI.TRANSIT.takeIf { travel?.transit != null },
            TravelTypeUI.BIKE.takeIf { travel?.bike != null },
            TravelTypeUI.AIR.takeIf { travel?.air != null },
        ).toImmutableList(),
        preferredDistanceType = preferredDistanceType?.let { TravelTypeUI.valueOf(it.name) },
        travel = travel,
    )
}
