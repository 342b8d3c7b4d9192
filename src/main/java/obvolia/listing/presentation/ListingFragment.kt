package obvolia.listing.presentation

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination listingFragment of the listing_graph nav graph, opened by its deeplink
 * app://listing. Only its navigation entry is here; its part adds the screen.
 */
class ListingFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://listing")
    }
}
