package com.oblera.nmp.realestate.itempage.overview.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup
import kotlinx.collections.immutable.ImmutableList

/** A point of interest near the home: its map icon, the icon when it is selected, its colour and its name. */
enum class PoiType(
    @DrawableRes val icon: Int,
    @DrawableRes val selectedIcon: Int,
    @ColorRes val color: Int,
    @StringRes val label: Int,
) {
    BUS(R.drawable.realestate_itempage_bus, R.drawable.realestate_itempage_bus_selected, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_bus),
    FERRY(R.drawable.realestate_itempage_ferry, R.drawable.realestate_itempage_ferry_selected, R.color.realestate_itempage_poi_water, R.string.realestate_itempage_ferry),
    KINDERGARTEN(R.drawable.realestate_itempage_kindergarden, R.drawable.realestate_itempage_kindergarten_selected, R.color.realestate_itempage_poi_kids, R.string.realestate_itempage_kindergarten),
    JUNIOR_HIGH_SCHOOL(R.drawable.realestate_itempage_school, R.drawable.realestate_itempage_school_selected, R.color.realestate_itempage_poi_education, R.string.realestate_itempage_middle_school),
    GYM(R.drawable.realestate_itempage_gym, R.drawable.realestate_itempage_gym_selected, R.color.realestate_itempage_poi_activity, R.string.realestate_itempage_gym),
    GROCERY(R.drawable.realestate_itempage_shopping, R.drawable.realestate_itempage_shopping_selected, R.color.realestate_itempage_poi_shop, R.string.realestate_itempage_grocery),
    /** One of the user's own places (the overview map draws every personal marker as this type). */
    PERSONAL(R.drawable.realestate_itempage_personal_poi, R.drawable.realestate_itempage_personal_poi_selected, R.color.realestate_itempage_poi_personal, R.string.realestate_itempage_my_places),
}

/** The ways of travel from the home to a point of interest. */
enum class TravelTypeUI { WALK, DRIVE, AIR, TRANSIT, BIKE }

/** One way of travel to a point of interest: minutes, metres and the route drawn on the map, when known. */
@Immutable
data class PoiTravelUI(val duration: Int, val distance: Int, val path: ImmutableList<LatLng>?)

@Immutable
data class TravelUI(
    val walk: PoiTravelUI? = null,
    val drive: PoiTravelUI? = null,
    val air: PoiTravelUI? = null,
    val transit: PoiTravelUI? = null,
    val bike: PoiTravelUI? = null,
)

/** What a shop offers; SUNDAY is a shop open on Sundays, the others are the parcel services it hands out. */
enum class AttrTagUI(@StringRes val label: Int?, val brand: String?) {
    SUNDAY(R.string.realestate_itempage_sunday, null),
    HELTHJEM(null, "Helthjem"),
    DHL(null, "DHL"),
    POSTEN(null, "Posten"),
    POSTNORD(null, "PostNord"),
}

/** The facts a point of interest's group shows: a school's or kindergarten's grades and size, a sports text, the departures of a stop, a shop's services. */
@Immutable
data class AttributesUI(
    val grades: List<Int>? = null,
    val commonTerm: Int? = null,
    val sportText: String? = null,
    val times: List<String>? = null,
    val deliveryMethods: List<AttrTagUI>? = null,
)

/** A marker on the overview map, either a point of interest near the home or one of the user's own places. */
sealed interface PoiMarkerUI {
    val id: String
    val preferredDistanceType: TravelTypeUI?
    val travel: TravelUI?
}

@Immutable
data class GeneralPoiMarkerUI(
    override val id: String,
    val name: String?,
    val type: PoiType,
    val attributes: AttributesUI?,
    val position: LatLng,
    override val preferredDistanceType: TravelTypeUI?,
    val group: PoiGroup?,
    override val travel: TravelUI?,
) : PoiMarkerUI

@Immutable
data class PersonalPoiMarkerUI(
    override val id: String,
    val alias: String,
    val position: LatLng,
    /** The ways of travel the route to this place is known for; the map's travel filter offers them. */
    val travelTypes: ImmutableList<TravelTypeUI>,
    override val preferredDistanceType: TravelTypeUI?,
    override val travel: TravelUI?,
) : PoiMarkerUI
