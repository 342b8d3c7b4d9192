package com.oblera.nmp.profile.card

/** What the seller's card hands to its host: a log-in, or the seller's public profile to open. */
sealed interface ProfileCardEvent {
    data object LoginClicked : ProfileCardEvent

    data class OpenProfile(val userId: String) : ProfileCardEvent
}
