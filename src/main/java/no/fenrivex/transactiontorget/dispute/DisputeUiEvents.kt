package no.fenrivex.transactiontorget.dispute

import no.fenrivex.android.networking.NetworkError

/** How the dispute sheet ended: what the user sent was taken, or it failed with [Error.error]. */
sealed interface DisputeUiEvents {
    data object Success : DisputeUiEvents

    data class Error(val error: NetworkError) : DisputeUiEvents
}
