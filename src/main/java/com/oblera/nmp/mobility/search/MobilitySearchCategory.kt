package com.oblera.nmp.mobility.search

import no.fenrivex.android.track.PulseVerticalHelper
import no.ralrizo.search.SearchKey

/** The tracked category of a vehicle search (e.g. "Cars and caravans > Cars"), as the tracker names it. */
fun getCategoryFromSearchKey(searchKey: SearchKey?): String = PulseVerticalHelper.categoryFromSearchKey(searchKey)
