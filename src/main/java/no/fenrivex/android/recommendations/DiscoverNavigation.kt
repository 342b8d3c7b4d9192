package no.fenrivex.android.recommendations

import android.content.Context
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem

/**
 * Opens a recommendation (an ad's object page, an external item's link) and keeps which items were
 * shown and clicked, with the tracking context of the page they came from.
 */
class DiscoverNavigation(private val auth: Auth) {
    var trackingContext: Map<String, Any>? = null
        private set
    val displayedItems = LinkedHashSet<String>()
    val clickedItems = mutableListOf<String>()

    fun setTrackingContext(context: Map<String, Any>?) {
        trackingContext = context
    }

    fun onItemClicked(context: Context, item: DiscoveryItem) {
        trackClickEvent(item)
        when (item) {
            is DiscoveryAdItem -> item.id.toLongOrNull()?.let { adId ->
                getNavigator(context).set(context, GlobalScreens.ObjectPage(adId = adId))
            }
            is DiscoveryExternalItem -> item.url?.let { auth.openExternalLink(context, it) }
            else -> Unit
        }
    }

    fun onItemDisplayed(item: DiscoveryItem) {
        displayedItems += item.id
    }

    fun trackClickEvent(item: DiscoveryItem) {
        clickedItems += item.id
    }
}
