package com.oblera.nmp.realestate.itempage.overview.model

import com.google.android.gms.maps.model.LatLng

/** Where the overview map puts the home: its position, its two address lines (either may be absent) and whether the home marker shows. */
data class OverviewLocation(
    val position: LatLng,
    val streetAddress: String?,
    val postalCodeAndPlace: String?,
    val showHome: Boolean,
)
