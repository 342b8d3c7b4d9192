/*
 * Models the entries of a search result list: ad cells for the main results and for the
 * end-of-search feed, plus singleton entries for banners, filters, entry points and the
 * end-of-search header and footer. Each entry supplies a key, and both ad-cell types declare
 * themselves not full-span, while the singletons keep the parent type's span.
 */
package com.oblera.nmp.recommerce.search.list

import androidx.compose.runtime.Immutable
import com.oblera.nmp.foundation.search.list.SearchResultItem
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RowConfig
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState

@Immutable
sealed interface RecommerceSearchResultItem : SearchResultItem {

    @Immutable
    data class ResultItem(
        val viewState: RecommerceSearchResultItemViewState,
        val rowConfig: RowConfig,
    ) : RecommerceSearchResultItem {
        /**
         * The key comes from the ad id, so adId 42 gives "result_42". It stays unique only while
         * each ad appears once among the main results.
         */
        override val key: String = "result_${viewState.adId}"
        override val isFullSpan: Boolean = false
    }

    data object BapRefurbishedElectronicsItem : RecommerceSearchResultItem {
        override val key: String = "bap_refurbished"
    }

    data object QuickCategoryFilterItem : RecommerceSearchResultItem {
        override val key: String = "quick_category_filter"
    }

    data object ExplorePrimaryEntryPointItem : RecommerceSearchResultItem {
        override val key: String = "explore_primary"
    }

    data object ExploreSecondaryEntryPointItem : RecommerceSearchResultItem {
        override val key: String = "explore_secondary"
    }

    data object SemanticSearchVariantDItem : RecommerceSearchResultItem {
        override val key: String = "semantic_search_variant_d"
    }

    data object EndOfSearchHeaderItem : RecommerceSearchResultItem {
        override val key: String = "eos_header"
    }

    @Immutable
    data class EndOfSearchFeedItem(
        val viewState: RecommerceSearchResultItemViewState,
        val rowConfig: RowConfig,
    ) : RecommerceSearchResultItem {
        /**
         * The "eos_feed_" prefix keeps these keys apart from the main results, so adId 42
         * appearing in both gives "result_42" and "eos_feed_42".
         */
        override val key: String = "eos_feed_${viewState.adId}"
        override val isFullSpan: Boolean = false
    }

    data object EndOfSearchFooterItem : RecommerceSearchResultItem {
        override val key: String = "eos_footer"
    }
}
