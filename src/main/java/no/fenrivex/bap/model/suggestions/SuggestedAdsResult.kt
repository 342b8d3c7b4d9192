/*
 * Models a suggested-ads outcome as either carried data or a data-less error.
 */
package no.fenrivex.bap.model.suggestions

sealed class SuggestedAdsResult {

    data class Success(val data: SuggestedAdsData) : SuggestedAdsResult()

    data object Error : SuggestedAdsResult()
}
