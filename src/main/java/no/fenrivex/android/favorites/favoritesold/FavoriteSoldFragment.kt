package no.fenrivex.android.favorites.favoritesold

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination favorite_sold of the favorite_sold_graph nav graph, opened by its deeplink
 * app://favorites/sold. Only its navigation entry is here; its part adds the screen.
 */
class FavoriteSoldFragment : Fragment() {
    companion object {
        fun createDeeplink(adId: Long): Uri = buildDeeplink("app://favorites/sold", "adId" to adId.toString())
    }
}
