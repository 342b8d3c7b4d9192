package no.fenrivex.android.favorites.favoritesold

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import no.fenrivex.android.favorites.R
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.ui.components.compose.result.State
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment

/**
 * The destination favorite_sold of the favorite_sold_graph nav graph, opened by its deeplink app://favorites/sold (a sold
 * favourite on a folder's item page): the sold ad's favourite under the Sold ribbon, with the sold text; while it loads a
 * progress bar, and its error text when it can't be loaded.
 */
class FavoriteSoldFragment : ScopeFragment() {
    private val viewModel: FavoriteSoldViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.favorite_sold_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.load(requireArguments().getLong("adId"))
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                view.findViewById<View>(R.id.favorite_sold_progress_bar).visibility = if (state is State.Loading) View.VISIBLE else View.GONE
                view.findViewById<View>(R.id.error_text).visibility = if (state is State.Error) View.VISIBLE else View.GONE
                view.findViewById<View>(R.id.favorite_sold_item_root).visibility = if (state is State.Success) View.VISIBLE else View.GONE
                if (state is State.Success) view.findViewById<TextView>(R.id.favorite_sold_title).text = state.data.heading
            }
        }
    }

    companion object {
        fun createDeeplink(adId: Long): Uri = buildDeeplink("app://favorites/sold", "adId" to adId.toString())
    }
}
