package no.fenrivex.favorites.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType

/**
 * The toolbar's favourite button of a View-based page: the favourite button of [setAdDetails]'s
 * item, which adds it to or removes it from the user's favourites when tapped. The toolbar
 * measures its action views before they are in a window, so the button's composition joins the
 * view once it is attached.
 */
class AddToFavoritesButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private var details by mutableStateOf<Triple<Long, FavoriteItemType, FavoritesTrackingParams>?>(null)
    private var menuItem: MenuItem? = null

    /** The button shows no animation of its own, so a default action is never refused. */
    val isAnimating: Boolean = false

    fun setMenuItem(item: MenuItem) {
        menuItem = item
    }

    fun setAdDetails(trackingData: FavoritesTrackingParams, itemId: Long, adType: FavoriteItemType, parentView: ViewGroup) {
        details = Triple(itemId, adType, trackingData)
    }

    fun updateVertical(vertical: PulseVertical) {
        details?.third?.vertical = vertical
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (childCount == 0) addView(ComposeView(context).apply { setContent { FavoriteContent() } })
    }

    @Composable
    private fun FavoriteContent() {
        val (id, type, tracking) = details ?: return
        FavoriteButton(id = id, type = type, trackingData = tracking)
    }
}
