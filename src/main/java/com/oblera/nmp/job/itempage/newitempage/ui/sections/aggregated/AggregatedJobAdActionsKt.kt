@file:JvmName("AggregatedJobAdActionsKt")

package com.oblera.nmp.job.itempage.newitempage.ui.sections.aggregated

import android.content.Context
import com.oblera.nmp.job.itempage.newitempage.NewJobItemPageViewModel
import com.oblera.nmp.job.itempage.newitempage.tracking.JobItemPageTrackingHelper
import com.oblera.nmp.job.itempage.newitempage.ui.shareJobAd
import no.fenrivex.android.navigation.getNavigator

/**
 * Builds the actions for an aggregated job ad.
 * @param context context of the calling ui
 */
fun createAggregatedJobAdActions(
    context: Context,
    adId: Long,
    viewModel: NewJobItemPageViewModel,
    trackingHelper: JobItemPageTrackingHelper,
): AggregatedJobAdActions =
    AggregatedJobAdActions(
        onBack = { context.getNavigator().goBack(context) },
        onShare = { shareJobAd(context, adId) },
        onFavoriteClick = {
        },
        onApplyClick = { url ->
            viewModel.onApplyClick(adId, url)
        },
        onReportClick = {
            viewModel.openReportAd(adId)
        },
        onSourceClick = { url ->
            viewModel.openAggregatedAdSource(adId, url)
        },
        onRecommendationClick = { recommendationPosition, recommendationAd ->
            trackingHelper.trackClickOnRecommendation(
                adId = adId,
                targetAdId = recommendationAd.adId,
                targetAdName = recommendationAd.jobTitle,
                rank = recommendationPosition,
            )
        },
        onMapClick = { isShowMap ->
            trackingHelper.trackMapClick(adId, isShowMap)
        },
        onExpandJobDescriptionClick = { pageName, isExpand ->
            trackingHelper.trackClickOnExpandJobDescription(
                adId = adId.toString(),
                name = pageName,
                hasExtendedProfile = isExpand,
            )
        },
        onExpandAboutEmployerClick = { pageName, isExpand ->
            trackingHelper.trackClickOnExpandAboutEmployer(
                adId = adId.toString(),
                name = pageName,
                hasExtendedProfile = isExpand,
            )
        },
    )
