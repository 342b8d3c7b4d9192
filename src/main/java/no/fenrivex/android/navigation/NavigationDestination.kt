package no.fenrivex.android.navigation

/**
 * A screen that a [Navigator] can open. Each part declares its screens as a sealed type of these
 * (GlobalScreens, SearchScreens, MessagingScreens, ...), and the app's router maps them to a nav
 * graph action or an app:// deeplink.
 */
interface NavigationDestination
