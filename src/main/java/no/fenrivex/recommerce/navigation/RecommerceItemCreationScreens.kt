/*
 * Destinations that open recommerce item creation: the landing page for a link, or the camera for
 * an ad type.
 */
package no.fenrivex.recommerce.navigation

import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.NavigationDestination

sealed interface RecommerceItemCreationScreens : NavigationDestination {
    data class Landing(val link: String) : RecommerceItemCreationScreens

    data class RecommerceCameraScreen(val adInType: AdInType) : RecommerceItemCreationScreens
}
