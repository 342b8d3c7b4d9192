package no.fenrivex.android.navigation

import no.fenrivex.android.navigation.finnflow.TabKey

/** The back stack that a deeplink builds: [screens] in the order they stack on [tab]. */
data class NavigationHistory(
    val screens: List<NavigationDestination>,
    val tab: TabKey,
)
