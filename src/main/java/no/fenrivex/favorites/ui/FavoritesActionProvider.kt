/*
 * Exposes an AddToFavoritesButton as a menu item's action view. The button is inflated once when
 * the provider is built, and is returned from onCreateActionView. Vertical, menu item and ad
 * details are forwarded to it, and the default action triggers its click.
 */
package no.fenrivex.favorites.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ActionProvider

import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.R

class FavoritesActionProvider(
    context: Context
) : ActionProvider(context) {

    private val favoriteButton = LayoutInflater.from(context)
        .inflate(R.layout.favouritesactionprovider_icon, null, false) as AddToFavoritesButton

    fun updateVertical(vertical: PulseVertical) {
        favoriteButton.updateVertical(vertical)
    }

    fun initialize(
        favourite: MenuItem,
        vertical: String? = "",
        itemId: Long,
        adType: FavoriteItemType,
        parentView: ViewGroup,
        trackingData: FavoritesTrackingParams? = null
    ) {
        favoriteButton.setMenuItem(favourite)
        // Without tracking data, this builds params holding only the vertical, and a null vertical
        // becomes an empty one.
        favoriteButton.setAdDetails(trackingData ?: FavoritesTrackingParams(vertical = PulseVertical(vertical ?: "")), itemId, adType, parentView)
    }

    override fun onCreateActionView(): View {
        return favoriteButton
    }

    override fun onPerformDefaultAction(): Boolean {
        // While the button animates, no click happens and false reports the action unhandled.
        return if (!favoriteButton.isAnimating) {
            favoriteButton.performClick()
            true
        } else {
            false
        }
    }

    override fun hasSubMenu(): Boolean {
        return true
    }
}
