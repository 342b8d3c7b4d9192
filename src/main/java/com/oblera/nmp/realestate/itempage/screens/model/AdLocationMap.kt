package com.oblera.nmp.realestate.itempage.screens.model

import no.fenrivex.nam2data.AdLocation
import no.fenrivex.realestate.map.MapModel

/** The map section of the real-estate ad [adId] at this location; a tap on its address or image calls [onClick]. */
fun AdLocation.map(adId: Long, onClick: () -> Unit): MapModel =
    MapModel(adId, this, { _, _, _, _, _ -> onClick() }, true, null)
