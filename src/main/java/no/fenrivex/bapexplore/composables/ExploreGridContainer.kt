/*
 * Lays out the explore hub's Success state as a vertical staggered grid whose column count comes
 * from a resource. A categories slot always comes first and spans the full line. After it comes
 * each GridItem in state order, keyed by its id and spanned by its own span, drawn by the
 * composable for its type. Taps go back to the ExploreViewModel passed in, and the caller's
 * listState holds the scroll position.
 */
package no.fenrivex.bapexplore.composables

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.integerResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bapexplore.ExploreViewModel
import no.fenrivex.bapexplore.R
import no.fenrivex.bapexplore.composables.header.RecommendationsHeader
import no.fenrivex.bapexplore.composables.recommendations.ExploreAdItem
import no.fenrivex.bapexplore.composables.suggestions.RecentFavorites
import no.fenrivex.bapexplore.composables.util.CardPromo
import no.fenrivex.bapexplore.model.ExploreState
import no.fenrivex.bapexplore.model.GridItem
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.suggestions.longpressed.itemModifier

/** The explore hub's grid: the categories, then the page's items, each a full line but the recommended ads. */
@Composable
fun ExploreGridContainer(
    modifier: Modifier = Modifier,
    model: ExploreViewModel,
    state: ExploreState.Success,
    listState: LazyStaggeredGridState,
    categoriesContentProvider: @Composable () -> Unit,
    onItemDisplayed: (DiscoveryItem) -> Unit,
) {
    // Taken once here and handed to the children, which use it to navigate on taps.
    val context = LocalContext.current
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(integerResource(R.integer.explore_recommendations_columns)),
        modifier = modifier.fillMaxSize(),
        state = listState,
    ) {
        // Lazy grid keys must be unique, so no GridItem id may be "categories".
        item(key = "categories", span = StaggeredGridItemSpan.FullLine) { categoriesContentProvider() }
        // Keys taken from ids keep each entry's state when the list shifts, for example when
        // withCard puts a promo first. A promo without a card, a CollectionsContent, and a
        // recommendation that is not a DiscoveryAdItem each occupy their key but draw nothing.
        items(state.items, key = { it.id }, span = { it.span }) { gridItem ->
            when (gridItem) {
                is GridItem.ContentCardPromo -> gridItem.promoCard?.let { CardPromo(context = context, viewModel = model, promoCard = it) }
                is GridItem.SuggestionsContent -> RecentFavorites(context = context, viewModel = model, suggestions = gridItem.suggestions)
                is GridItem.CollectionsContent -> Unit
                is GridItem.Header -> RecommendationsHeader(
                    modifier = Modifier.padding(WarpTheme.dimensions.space2),
                    personalized = gridItem.isPersonal,
                )
                is GridItem.Recommendation -> (gridItem.item.discoveryItem as? DiscoveryAdItem)?.let { ad ->
                    ExploreAdItem(
                        modifier = Modifier.itemModifier(ad, onItemDisplayed),
                        recommendation = ad,
                        onItemClicked = { model.onItemClicked(it, context) },
                    )
                }
            }
        }
    }
}
