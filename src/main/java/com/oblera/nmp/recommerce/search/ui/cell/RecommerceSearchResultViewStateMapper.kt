/*
 * Converts two different search result models into the one cell view state, so that both can
 * render through the same cell. Compose items keep their own promoted flag and get their vertical
 * and category from the main search key. Semantic results always use the recommerce root vertical,
 * are never promoted, and store their list position as rank. In both paths, the label type decides
 * between the primary and secondary label classes.
 */
package com.oblera.nmp.recommerce.search.ui.cell

import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultItemModel
import no.fenrivex.android.track.PulseVerticalHelper
import no.ralrizo.search.quest.resultitem.util.LabelType

class RecommerceSearchResultViewStateMapper {
    /**
     * The price text is the first info item, or an empty string when infoItems is null or empty.
     * Rank is left null on this path.
     */
    internal fun mapSearchResultComposeItem(
        searchResultComposeItem: SearchResultComposeItem,
    ): RecommerceSearchResultItemViewState = RecommerceSearchResultItemViewState(
        adId = searchResultComposeItem.adId.toString(),
        pulseVertical = PulseVerticalHelper.verticalFromSearchKey(
            searchResultComposeItem.mainSearchKey,
        ),
        priceInfo = searchResultComposeItem.infoItems?.firstOrNull() ?: "",
        isPromoted = searchResultComposeItem.isPromoted,
        heading = searchResultComposeItem.heading,
        location = searchResultComposeItem.location,
        mainImageViewState = searchResultComposeItem.mainImage?.let {
            // A missing main image gives a null image state instead of an empty one.
            ImageViewState(
                url = it.url,
                path = it.path,
                height = it.height,
                width = it.width,
            )
        },
        imageUrls = searchResultComposeItem.imageUrls,
        timestamp = searchResultComposeItem.timestamp,
        flags = searchResultComposeItem.flags,
        styling = searchResultComposeItem.styling,
        author = searchResultComposeItem.author,
        labels = searchResultComposeItem.labels
            ?.map {
                // Any label type other than PRIMARY becomes a secondary label.
                if (it.type == LabelType.PRIMARY) {
                    PrimaryLabelViewState(id = it.id, text = it.text)
                } else {
                    SecondaryLabelViewState(id = it.id, text = it.text)
                }
            },
        ribbon = searchResultComposeItem.ribbon,
        extras = searchResultComposeItem.extras
            .map { ExtraViewState(id = it.id, label = it.label, values = it.values) },
        category = PulseVerticalHelper.categoryFromSearchKey(
            searchResultComposeItem.mainSearchKey,
        ),
    )

    /**
     * The index is stored unchanged as the rank, so its base depends on the caller. An image state
     * is always built here: a missing URL becomes an empty string, and there is no path.
     */
    internal fun mapSemanticSearchResult(
        index: Int,
        semanticSearchResultItem: SemanticSearchResultItemModel,
    ): RecommerceSearchResultItemViewState = RecommerceSearchResultItemViewState(
        adId = semanticSearchResultItem.id,
        pulseVertical = PulseVerticalHelper.Recommerce.root,
        priceInfo = semanticSearchResultItem.priceInfo,
        isPromoted = false,
        heading = semanticSearchResultItem.heading,
        mainImageViewState = ImageViewState(
            url = semanticSearchResultItem.imageUrl ?: "",
            height = semanticSearchResultItem.imageHeight,
            width = semanticSearchResultItem.imageWidth,
        ),
        flags = semanticSearchResultItem.flags,
        labels = semanticSearchResultItem.labels?.map {
            // The comparison matches the exact string, so a type such as "Primary" or a null type
            // gives a secondary label. A null text becomes an empty string.
            if (it.type == "primary") {
                PrimaryLabelViewState(id = it.id, text = it.text ?: "")
            } else {
                SecondaryLabelViewState(id = it.id, text = it.text ?: "")
            }
        },
        location = semanticSearchResultItem.location,
        extras = semanticSearchResultItem.extras?.map {
            // A null label becomes "", and null values become an empty list. A null extras list
            // also becomes an empty list, so extras is never null.
            ExtraViewState(
                id = it.id,
                label = it.label ?: "",
                values = it.values ?: emptyList(),
            )
        } ?: emptyList(),
        rank = index,
    )
}
