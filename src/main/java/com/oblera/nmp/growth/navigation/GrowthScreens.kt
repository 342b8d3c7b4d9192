package com.oblera.nmp.growth.navigation

import no.fenrivex.android.navigation.NavigationDestination

/** The rewards pages that other screens open. */
sealed interface GrowthScreens : NavigationDestination {
    /** All the user's rewards, in tabs. */
    data object RewardsOverview : GrowthScreens

    /** A challenge's own page; [challengeId] is the challenge's details link. */
    data class ChallengeDetails(val challengeId: String) : GrowthScreens
}
