package com.oblera.nmp.foundation.search.list

import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.foundation.search.actions.ajour.UpToDateAction
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackCardItem
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackListItem

/**
 * Draws the foundation's entries of a vertical's compose result list (written from RecommerceSearchResultList, which
 * hands each FoundationSearchResultItem to it with the list's banner pool and the item's index).
 */
interface FoundationSearchItemRenderer {
    @Composable
    fun Render(item: FoundationSearchResultItem, advertisingBannerPool: BannerPool, index: Int)
}

/**
 * The renderer that recommerceSearchModule binds: a banner from the list's pool at its position, the up-to-date
 * action and the rating feedback. The entries that need a page's handlers (the save-search hint, the content card,
 * the older feedback) are drawn by the page that holds those handlers, not here.
 */
class DefaultFoundationSearchItemRenderer : FoundationSearchItemRenderer {
    @Composable
    override fun Render(item: FoundationSearchResultItem, advertisingBannerPool: BannerPool, index: Int) {
        when (item) {
            is FoundationSearchResultItem.BannerItem ->
                AdvertisingItemView(advertisingData = item.bannerData.advertisingData, position = index, bannerPool = advertisingBannerPool)
            is FoundationSearchResultItem.AjourItem -> UpToDateAction(presenter = item.upToDatePresenter)
            is FoundationSearchResultItem.RatingFeedbackItem -> if (item.isListMode) RatingFeedbackListItem() else RatingFeedbackCardItem()
            else -> Unit
        }
    }
}
