/*
 * Models the states of a job ad page as a sealed set: loading, failure, and two content shapes,
 * one holding a single JobAd and one an AggregatedJobAd.
 */
package com.oblera.nmp.job.itempage.newitempage

import com.oblera.nmp.job.itempage.data.response.AdContact
import com.oblera.nmp.job.itempage.data.response.AggregatedJobAd
import com.oblera.nmp.job.itempage.data.response.BrandProducts
import com.oblera.nmp.job.itempage.data.response.JobAd
import com.oblera.nmp.job.itempage.data.response.MetaAggregatedJobAd
import com.oblera.nmp.job.itempage.data.response.MetaJobAd
import com.oblera.nmp.job.shared.data.model.JobRecommendationsData

sealed interface JobItemUiState {

    /**
     * Defaults to false, so Loading, Error and Aggregated never report an extended profile; only
     * Content overrides it.
     */
    val hasExtendedProfile: Boolean
        get() = false

    data class Content(
        val ad: JobAd,
        val meta: MetaJobAd?,
        val brandProducts: BrandProducts?,
        val recommendations: JobRecommendationsData? = null,
        val contactPerson: AdContact? = null,
    ) : JobItemUiState {
        /**
         * True only when brandProducts is present and has an extendedProfile; a null brandProducts
         * yields false.
         */
        override val hasExtendedProfile: Boolean
            get() = brandProducts?.extendedProfile != null
    }

    data class Aggregated(
        val ad: AggregatedJobAd,
        val meta: MetaAggregatedJobAd?,
        val brandProducts: BrandProducts?,
        val recommendations: JobRecommendationsData? = null,
    ) : JobItemUiState

    data object Loading : JobItemUiState

    data class Error(val throwable: Throwable) : JobItemUiState
}
