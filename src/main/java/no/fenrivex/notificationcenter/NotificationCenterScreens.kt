/*
 * Navigation destinations of the notification centre, each holding the arguments its screen needs.
 */
package no.fenrivex.notificationcenter

import no.fenrivex.android.navigation.NavigationDestination

sealed interface NotificationCenterScreens : NavigationDestination {
    /**
     * Has the same fields as NotificationDetailFragmentArgs, with ids carried as strings.
     */
    data class NotificationDetail(
        val firstItemId: String,
        val singleDay: Boolean,
        val searchId: String,
        val lastViewedId: String? = null,
    ) : NotificationCenterScreens

    /**
     * The default is no back button, matching the fragment's fallback when the argument is absent.
     */
    data class NotificationsCenter(val showBackButton: Boolean = false) : NotificationCenterScreens
}
