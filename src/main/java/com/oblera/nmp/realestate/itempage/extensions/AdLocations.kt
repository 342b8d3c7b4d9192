package com.oblera.nmp.realestate.itempage.extensions

import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.AdViewAd
import no.fenrivex.nam2data.RealEstateAdLocation

/** Where the ad is, for an ad that gives its location; null for any other. */
fun AdViewAd.getLocation(): AdLocation? = (this as? RealEstateAdLocation)?.location
