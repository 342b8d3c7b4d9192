package com.oblera.nmp.mobility.search.container

import no.fenrivex.storage.UserPreferences

/**
 * The vehicle result page's tooltips, which mobilitySearchModule builds with the app's preferences (where a closed
 * tooltip is kept) and hands to the result page's container presenter; nothing in the tree shows one yet.
 */
class MobilityTooltipHandler(@Suppress("unused") private val userPreferences: UserPreferences)
