/*
 * Models the three states of a suggested-ads section: active content carrying ads with their query
 * data, no active content, or error; callers draw ads only for ActiveContent.
 */
package no.fenrivex.bap.model.suggestions

import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import no.ralrizo.search.quest.MetaData

sealed class SuggestedAdsContent {
    /**
     * Only metadata is a var, so it can be reassigned on an existing instance.
     */
    data class ActiveContent(
        val experimentVariant: ExperimentVariant? = null,
        val ads: List<ResultItem>,
        val productCategory: String? = null,
        val titleFilter: String? = null,
        val userAdsParams: Map<String, List<String>>,
        var metadata: MetaData,
        val categories: List<String>,
    ) : SuggestedAdsContent()

    data object NoActiveContent : SuggestedAdsContent()

    data object Error : SuggestedAdsContent()
}
