/*
 * Defines the contract for suggestion sources such as the brand and colour use cases. Each takes
 * an ad's breadcrumbs, extras, optional attributes, experiments, categories and id, and returns a
 * SuggestedAdsContent.
 */
package no.fenrivex.bap.usecase.suggestions

import com.oblera.nmp.foundation.amplitude.Experiments
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import no.fenrivex.bap.model.suggestions.SuggestedAdsContent
import no.fenrivex.nam2data.AdColour
import no.fenrivex.nam2data.AdExtra
import no.fenrivex.nam2data.Brand
import no.fenrivex.nam2data.Size

/**
 * Use case for getting suggested ads for an ad.
 */
interface SuggestionsUseCase {
    /**
     * brand and color default to null, so callers that lack them may omit them, while size must
     * always be passed even if null.
     */
    suspend fun getSuggestions(
        breadcrumbs: AdRecommerceBreadcrumbListData?,
        extras: List<AdExtra>?,
        brand: Brand? = null,
        color: AdColour? = null,
        size: Size?,
        experiments: Experiments,
        categories: List<String>,
        adId: Long
    ): SuggestedAdsContent
}
