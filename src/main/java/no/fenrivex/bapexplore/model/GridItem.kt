/*
 * Describes each kind of row that a staggered grid can show. Promo, suggestions, collections and
 * header rows span the full line and carry a fixed string id. Recommendation cells take one lane
 * and use their item's itemId as id. The base class is Serializable, so every subtype's fields,
 * including the imported data types, go through Java serialization with it.
 */
package no.fenrivex.bapexplore.model

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

import java.io.Serializable

import no.fenrivex.bapcollections.model.CollectionsData
import no.fenrivex.suggestions.model.recommendations.RecommendationItem
import no.fenrivex.suggestions.model.suggestions.SuggestionsData

/**
 * Because the id comes from the subtype and not from its fields, two instances of the same
 * non-recommendation kind always have equal ids, whatever their content.
 */
sealed class GridItem(
    val id: String,
    val span: StaggeredGridItemSpan,
) : Serializable {

    data class ContentCardPromo(
        val promoCard: ContentCardUi? = null
    ) : GridItem(id = "content_card_promo", span = StaggeredGridItemSpan.FullLine)

    /**
     * With no arguments this starts untracked and holds SuggestionsData.NoActiveContent, so no
     * null check on suggestions is needed.
     */
    data class SuggestionsContent(
        val trackedInScreen: Boolean = false,
        val suggestions: SuggestionsData = SuggestionsData.NoActiveContent
    ) : GridItem(id = "suggestions", span = StaggeredGridItemSpan.FullLine)

    data class CollectionsContent(
        val trackedInScreen: Boolean = false,
        val collectionsData: CollectionsData? = null
    ) : GridItem(id = "collections", span = StaggeredGridItemSpan.FullLine)

    data class Header(
        val isPersonal: Boolean,
    ) : GridItem(id = "recommendation_header", span = StaggeredGridItemSpan.FullLine)

    /**
     * Two recommendations with the same itemId end up with the same id.
     */
    data class Recommendation(
        val item: RecommendationItem,
    ) : GridItem(id = item.itemId, span = StaggeredGridItemSpan.SingleLane)
}
