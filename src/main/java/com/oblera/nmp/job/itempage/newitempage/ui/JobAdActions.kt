/*
 * Wires the job ad page's UI events to navigation, view-model calls and tracking. JobAdActions
 * holds one callback per user action, and createJobAdActions builds it once, capturing the
 * context, ad id, view model, tracking helper, organization id and search key so the UI passes
 * only event-specific values. Most callbacks that open content log a tracking event first and then
 * act, while several callbacks only log. Sharing and the more-ads search go through the two helper
 * functions below.
 */
package com.oblera.nmp.job.itempage.newitempage.ui

import androidx.compose.runtime.Immutable
import com.oblera.nmp.job.shared.data.model.RecommendationCardModel
import no.fenrivex.jobapply.data.model.SendMessageByEmailModel
import android.content.Context
import android.content.Intent
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.job.itempage.newitempage.NewJobItemPageViewModel
import com.oblera.nmp.job.itempage.newitempage.tracking.JobItemPageTrackingHelper
import com.oblera.nmp.job.itempage.newitempage.utils.openSearchAllAds
import no.fenrivex.android.navigation.getNavigator
import no.ralrizo.search.SearchKey

/**
 * Marked immutable so Compose can treat the callback set as stable; as a data class, equality
 * compares the lambda references, so a freshly built instance never equals the previous one.
 */
@Immutable
data class JobAdActions(
    val onBack: () -> Unit,
    val onShare: () -> Unit,
    val onApplyClick: (String?) -> Unit,
    val onOpenContactBottomSheet: (Int, String?) -> Unit,
    val onSendMessageClick: (SendMessageByEmailModel) -> Unit,
    val onHomePageClick: (String) -> Unit,
    val onCTAClick: (String) -> Unit,
    val openMoreAds: () -> Unit,
    val onReportClick: () -> Unit,
    val onMapClick: (Boolean) -> Unit,
    val onRecommendationClick: (Int, RecommendationCardModel) -> Unit,
    val onBrandProfileClick: () -> Unit,
    val onImageGalleryFullscreenOpen: () -> Unit,
    val onImageGalleryInteraction: () -> Unit,
    val onPlayVideoClick: () -> Unit,
    val onExpandJobDescriptionClick: (adId: String, expand: Boolean) -> Unit,
    val onExpandAboutEmployerClick: (adId: String, expand: Boolean) -> Unit,
)

/**
 * Nullable strings from the UI become empty strings before they reach the view model, and the Long
 * ad id is passed as text to the expand trackers, so 42 becomes "42". openMoreAds records its
 * tracking event even when the company search is not opened.
 */
fun createJobAdActions(
    context: Context,
    adId: Long,
    viewModel: NewJobItemPageViewModel,
    trackingHelper: JobItemPageTrackingHelper,
    organizationId: String?,
    searchKey: SearchKey?,
): JobAdActions = JobAdActions(
    onBack = {
        context.getNavigator().goBack(context)
    },
    onShare = {
        trackingHelper.trackClickOnShareAd(adId)
        shareJobAd(context, adId)
    },
    onApplyClick = { url ->
        viewModel.onApplyClick(adId, url.orEmpty())
    },
    onOpenContactBottomSheet = { index, name ->
        viewModel.openContactForm(
            adId,
            index.toInt(),
            name.orEmpty()
        )
    },
    onSendMessageClick = { model ->
        viewModel.sendMessageByEmail(model)
    },
    onHomePageClick = {
        trackingHelper.trackClickOnSecondaryLinkInExtendedProfile(adId)
        viewModel.openWebsite(it)
    },
    onCTAClick = {
        trackingHelper.trackClickOnCallToActionLinkInExtendedProfile(adId)
        viewModel.openWebsite(it)
    },
    openMoreAds = {
        trackingHelper.trackClickOnShowMoreAdsFromThisOrganization(adId)
        openMoreJobsFromCompany(context, organizationId, searchKey)
    },
    onReportClick = {
        viewModel.openReportAd(adId)
    },
    onMapClick = { isOnProfilePage ->
        trackingHelper.trackMapClick(adId, isOnProfilePage)
    },
    onRecommendationClick = { position, recommendationCard ->
        trackingHelper.trackClickOnRecommendation(
            adId = adId,
            targetAdId = recommendationCard.adId,
            targetAdName = recommendationCard.jobTitle,
            rank = position.toInt()
        )
    },
    onBrandProfileClick = {
        trackingHelper.trackClickOnExpandExtendedProfile(adId)
    },
    onImageGalleryFullscreenOpen = {
        trackingHelper.trackOnImageGalleryFullscreenOpen(adId)
    },
    onImageGalleryInteraction = {
        trackingHelper.trackOnImageGalleryClick(adId)
    },
    onPlayVideoClick = {
        trackingHelper.trackClickOnPlayVideo()
    },
    onExpandJobDescriptionClick = { jobText, showMoreClicked ->
        trackingHelper.trackClickOnExpandJobDescription(adId.toString(), jobText, showMoreClicked)
    },
    onExpandAboutEmployerClick = { employerText, showMoreClicked ->
        trackingHelper.trackClickOnExpandAboutEmployer(adId.toString(), employerText, showMoreClicked)
    },
)

fun shareJobAd(context: Context, adId: Long) {
    // Plain-text send intent whose only payload is the ad's web link built from adId; for example,
    // adId 42 yields a link ending in /job/ad/42.
    Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(
            Intent.EXTRA_TEXT,
            "https://www.fenrivex.no/job/ad/$adId"
        )
        // Inside apply, this refers to the send intent; wrapping it in a chooser shows a titled
        // app picker each time instead of a remembered default app.
        context.startActivity(
            Intent.createChooser(
                this,
                context.getString(R.string.job_item_share_via)
            )
        )
    }
}

private fun openMoreJobsFromCompany(
    context: Context,
    organizationId: String?,
    searchKey: SearchKey?
) {
    // Both values are needed to build the search; if either is null, the call does nothing and
    // gives no feedback.
    if (organizationId != null && searchKey != null) {
        openSearchAllAds(context, organizationId, searchKey)
    }
}
