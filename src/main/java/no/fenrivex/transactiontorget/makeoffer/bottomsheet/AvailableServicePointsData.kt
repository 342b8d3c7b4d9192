package no.fenrivex.transactiontorget.makeoffer.bottomsheet

import java.io.Serializable
import no.fenrivex.transactiontorget.makeoffer.api.SelectedServicePoint

/** What the pick-up point sheet shows: its text, the points to choose from, its button and the point chosen. */
data class AvailableServicePointsData(
    val text: String?,
    val availableServicePoints: List<SelectedServicePoint>,
    val actionText: String,
    val selectedServicePoint: String,
) : Serializable
