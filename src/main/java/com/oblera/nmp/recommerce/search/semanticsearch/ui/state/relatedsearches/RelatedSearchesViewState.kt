package com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches

import androidx.annotation.StringRes
import com.oblera.nmp.recommerce.search.R

/** The state of a related-searches entry point that a result list's view holder binds (written from its callers). */
sealed interface RelatedSearchesViewState

/** One suggested search of a carousel: its words and the images of listings it finds. */
data class RelatedSearchItemViewState(
    val searchTerm: String,
    val searchResultImageUrls: List<String> = emptyList(),
)

/**
 * The related searches with images of the query [queryUsedForSuggestions], shown as a carousel under its title,
 * badge and subtitle ([id] names the recommendation for tracking).
 */
data class RelatedSearchWithImagesViewState(
    val suggestions: List<RelatedSearchItemViewState>,
    val queryUsedForSuggestions: String,
    val id: String = queryUsedForSuggestions,
    val isTablet: Boolean = false,
    @StringRes val title: Int = R.string.recommerce_semantic_search_similar_searches_title_no_search_term,
    @StringRes val badgeLabel: Int = R.string.recommerce_semantic_search_badge_beta,
    @StringRes val subTitle: Int = R.string.recommerce_semantic_search_related_searches_subtitle,
) : RelatedSearchesViewState
