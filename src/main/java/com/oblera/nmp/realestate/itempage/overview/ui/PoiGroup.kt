/*
 * Lists the groups of the overview map's filter in a fixed declaration order. Each entry only
 * carries resource ids, and several reuse the icon and colour of a PoiType.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.oblera.nmp.realestate.itempage.R

/** The groups of points of interest that the overview's filter chips show and hide: icon, colour and label of each chip. */
enum class PoiGroup(@DrawableRes val icon: Int, @ColorRes val color: Int, @StringRes val label: Int) {
    /**
     * Same icon and colour as PoiType.BUS.
     */
    TRAVEL(R.drawable.realestate_itempage_bus, R.color.realestate_itempage_poi_transport, R.string.realestate_itempage_transport_label),
    SCHOOL(R.drawable.realestate_itempage_school, R.color.realestate_itempage_poi_education, R.string.realestate_itempage_school_label),
    /**
     * Same icon and colour as PoiType.KINDERGARTEN.
     */
    KIDS(R.drawable.realestate_itempage_kindergarden, R.color.realestate_itempage_poi_kids, R.string.realestate_itempage_kids_label),
    /**
     * Shares GYM's colour but has its own icon.
     */
    SPORT(R.drawable.realestate_itempage_sports, R.color.realestate_itempage_poi_activity, R.string.realestate_itempage_sport_label),
    /**
     * Same icon and colour as PoiType.GROCERY.
     */
    SHOPPING(R.drawable.realestate_itempage_shopping, R.color.realestate_itempage_poi_shop, R.string.realestate_itempage_shopping_label),
    ACTIVITIES(R.drawable.realestate_itempage_activities, R.color.realestate_itempage_poi_bowling, R.string.realestate_itempage_activities_label),
    SUMMER(R.drawable.realestate_itempage_summer, R.color.realestate_itempage_poi_water, R.string.realestate_itempage_winter_summer),
    WINTER(R.drawable.realestate_itempage_winter, R.color.realestate_itempage_poi_winter, R.string.realestate_itempage_winter_label),
}
