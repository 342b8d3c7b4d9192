package no.fenrivex.transactiontorget.dispute

import no.fenrivex.android.networking.NetworkError

/**
 * How the dispute sheet ended: what the user sent about the ad [Success.adId] was taken (the API may ask to write to
 * the other party, or to open a page), or it failed with [Error.error].
 */
sealed interface DisputeUiEvents {
    data class Success(val adId: Long, val sendMessage: Boolean = false, val openUrl: String? = null) : DisputeUiEvents

    data class Error(val error: NetworkError) : DisputeUiEvents
}
