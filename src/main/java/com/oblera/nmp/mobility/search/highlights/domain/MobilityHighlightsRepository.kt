package com.oblera.nmp.mobility.search.highlights.domain

import com.oblera.nmp.mobility.search.highlights.data.MotorHighlightsResult

/** The highlights of a search page's vehicle ads. */
interface MobilityHighlightsRepository {
    /** The highlights of the ads [adIds]; null when they can't be had (the results show without them). */
    suspend fun getHighlightResult(adIds: List<String>): MotorHighlightsResult?
}
