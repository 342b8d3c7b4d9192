package com.oblera.nmp.foundation.search.list

import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import no.ralrizo.search.commons.Vertical

/**
 * The compose list entries that the foundation draws on every vertical's result page (written from the list
 * mappers that build them and the list view model that removes them): banners and the items of
 * FoundationItemSearchAction.
 */
sealed interface FoundationSearchResultItem : SearchResultItem {
    data class BannerItem(val bannerData: BannerCell) : FoundationSearchResultItem {
        override val key: String = "banner_${bannerData.position}"
    }

    data class LegalTextItem(val resultCount: Int, val onClick: () -> Unit) : FoundationSearchResultItem {
        override val key: String = "legal_text"
    }

    data class MaxPageReachedItem(val onClick: () -> Unit) : FoundationSearchResultItem {
        override val key: String = "max_page_reached"
    }

    data object SaveSearchHintItem : FoundationSearchResultItem {
        override val key: String = "save_search_hint"
    }

    data class AjourItem(val upToDatePresenter: UpToDatePresenter) : FoundationSearchResultItem {
        override val key: String = "ajour"
    }

    data class ContentCardItem(val vertical: Vertical) : FoundationSearchResultItem {
        override val key: String = "content_card"
    }

    data class LegacyFeedbackItem(val isListMode: Boolean) : FoundationSearchResultItem {
        override val key: String = "legacy_feedback"
    }

    data class RatingFeedbackItem(val isListMode: Boolean) : FoundationSearchResultItem {
        override val key: String = "rating_feedback"
    }
}
