package com.oblera.nmp.realestate.itempage.newconstruction.map

import no.fenrivex.nam2data.AdViewAd
import no.fenrivex.realestate.map.MapModel

/** What the new-construction map section shows: the ad's map and the ad. */
class NewConstructionMapViewModel(val mapModel: MapModel, val ad: AdViewAd)
