/*
 * Carries one commercial ad result entry with its tracking events, click and view queries, and its
 * rank in the list.
 */
package com.oblera.nmp.mobility.commercialads.domain

import no.ralrizo.search.quest.resultitem.MotorResultEntry

data class CommercialAdResult(
    val resultEntry: MotorResultEntry,
    val events: List<CommercialAdsResultEvent>,
    val clickQuery: String,
    val viewQuery: String,
    val pulseTracking: Map<String, Any>?,
    val rank: Int,
    val viewType: Int = VIEW_TYPE,
) {
    /**
     * Joins the entry id and the rank, so entry id 42 at rank 3 gives "42_3".
     */
    val stableId = "${resultEntry.id}_$rank"

    companion object {
        const val VIEW_TYPE = 987
    }
}
