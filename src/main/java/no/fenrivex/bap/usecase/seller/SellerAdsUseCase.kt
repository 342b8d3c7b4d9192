/*
 * Searches for a seller's ads by the owner's id and passes the result, with the categories and
 * current ad id, to getContent to build SuggestedAdsContent.
 */
package no.fenrivex.bap.usecase.seller

import no.fenrivex.bap.model.suggestions.SuggestedAdsContent
import no.fenrivex.bap.util.getContent
import no.fenrivex.searchdata.SearchQuestRepository
import no.ralrizo.search.SearchKey

class SellerAdsUseCase(
    private val searchQuestRepository: SearchQuestRepository,
) {
    suspend fun getSellerAds(
        ownerId: String,
        categories: List<String>,
        adId: Long,
    ): SuggestedAdsContent {
        // A failed search becomes null through getOrNull and is still passed on to getContent
        // instead of being thrown.
        val searchResult = searchQuestRepository.getProfileOrSearch(
            searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
            params = sellerAdsParams(ownerId),
        ).getOrNull()

        return getContent(
            experimentVariant = null,
            searchResult = searchResult,
            params = sellerAdsParams(ownerId),
            categories = categories,
            adId = adId,
        )
    }

    /**
     * Builds an identical map on each call, with the owner id under SEARCH_ORG_ID and a rows value
     * of six.
     */
    private fun sellerAdsParams(
        ownerId: String,
    ): Map<String, List<String>> =
        mapOf(
            SEARCH_ORG_ID to listOf(ownerId),
            "rows" to listOf("6"),
        )
}
