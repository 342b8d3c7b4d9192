/*
 * Lists the screens My page can navigate to, one data object per screen, under one sealed
 * interface so that an exhaustive when over SettingsScreens has to name every screen.
 */
package no.fenrivex.mypage.navigation

import no.fenrivex.android.navigation.NavigationDestination

/** My page and the settings screens it opens. */
sealed interface SettingsScreens : NavigationDestination {
    /**
     * Data objects carry no fields, so each destination is a single instance and its toString is
     * the object's name.
     */
    data object MyPage : SettingsScreens

    data object PrivacySettings : SettingsScreens

    data object About : SettingsScreens

    data object Debug : SettingsScreens

    data object JobProfile : SettingsScreens

    data object PrivateFeedbackList : SettingsScreens

    data object SavedSearches : SettingsScreens

    data object Settings : SettingsScreens

    data object NotificationSettings : SettingsScreens

    data object ThirdPartyLibraries : SettingsScreens

    data object MyAds : SettingsScreens

    data object HybridViewDemo : SettingsScreens

    data object ContentCardEditor : SettingsScreens

    data object KYCFlow : SettingsScreens

    data object FollowedUsers : SettingsScreens

    data object FollowSettings : SettingsScreens
}
