/*
 * Profile navigation destinations; UserPublicProfile opens a user's public profile by
 * userFinnSdrn.
 */
package no.fenrivex.android.profile.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface ProfileScreens : NavigationDestination {
    data class UserPublicProfile(val userFinnSdrn: String) : ProfileScreens
}
