package com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches

import androidx.annotation.StringRes
import com.oblera.nmp.recommerce.search.R

/**
 * What the AI search suggests at a result page's entry point (written from the page's empty state, which draws it):
 * listings it found for the page's query, or the banner that points to it.
 */
interface RelatedSuggestionsViewState

/** One listing the AI search found: its ad, image, price and heading. */
data class RelatedItemViewState(
    val adId: String,
    val searchItemImageUrl: String,
    val price: String,
    val heading: String,
)

/** The listings the AI search found for [queryUsedForSuggestions], shown as a carousel under the title, badge and subtitle. */
data class RelatedItemsViewState(
    val responseId: String,
    val queryUsedForSuggestions: String,
    val suggestions: List<RelatedItemViewState>,
    val isTablet: Boolean,
    @StringRes val title: Int = R.string.recommerce_semantic_search_similar_searches_title_no_search_term,
    @StringRes val badgeLabel: Int = R.string.recommerce_semantic_search_badge_beta,
    @StringRes val subTitle: Int = R.string.recommerce_semantic_search_related_items_subtitle,
) : RelatedSuggestionsViewState

/** The banner that points to the AI search when it has no listings to show. */
data object RelatedSuggestionsBannerViewState : RelatedSuggestionsViewState
