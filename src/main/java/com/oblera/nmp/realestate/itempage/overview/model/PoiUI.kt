/*
 * Bundles point-of-interest marker lists, filter groups, travel type and the selected marker into
 * one state value for Compose.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Immutable
data class PoiUI(
    val pois: ImmutableList<GeneralPoiMarkerUI>,
    val userPois: ImmutableList<PersonalPoiMarkerUI>,
    val userPreferredTravelType: TravelTypeUI?,
    val filteredPois: ImmutableList<GeneralPoiMarkerUI>,
    val selectedPoiTypes: ImmutableList<PoiGroup>,
    val poiTypes: ImmutableList<PoiGroup> = PoiGroup.entries.toImmutableList(),
    val selectedMarker: PoiMarkerUI?,
) {
    companion object
}
