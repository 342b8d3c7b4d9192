/*
 * Renders the detail screen for an aggregated job ad. A full-screen scaffold hosts a box that
 * stacks a toolbar-and-list scaffold under a bottom-aligned apply bar. The list content comes from
 * aggregatedDetailItems, which adds keyed sections in a fixed order and then the recommendations.
 * Every click is forwarded to a callback in AggregatedJobAdActions, often with the title and
 * hasExtendedProfile taken from AdUi.
 */
package com.oblera.nmp.job.itempage.ui.sections.aggregated

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.job.itempage.data.response.AggregatedJobAd
import com.oblera.nmp.job.itempage.data.response.MetaAggregatedJobAd
import com.oblera.nmp.job.itempage.ui.sections.ApplyBar
import com.oblera.nmp.job.itempage.ui.sections.EmployerInfoSection
import com.oblera.nmp.job.itempage.ui.sections.HeaderSpec
import com.oblera.nmp.job.itempage.ui.sections.JobDescription
import com.oblera.nmp.job.itempage.ui.sections.KeyInfoChips
import com.oblera.nmp.job.itempage.ui.sections.MapComponent
import com.oblera.nmp.job.itempage.ui.sections.MetaFooter
import com.oblera.nmp.job.itempage.ui.sections.PreloadMapImage
import com.oblera.nmp.job.itempage.ui.sections.TitleAwareToolbarScaffold
import com.oblera.nmp.job.itempage.ui.sections.addRecommendations
import com.oblera.nmp.job.itempage.ui.sections.common.AdUi
import com.oblera.nmp.job.shared.data.model.JobRecommendationsData
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Aggregation-specific job ad detail screen.
 */
@Composable
fun AggregatedJobAdScreen(
    id: Long,
    adUi: AdUi,
    ad: AggregatedJobAd,
    meta: MetaAggregatedJobAd?,
    recommendations: JobRecommendationsData?,
    actions: AggregatedJobAdActions,
    listState: LazyListState,
) {
    // Zero content insets leave the scaffold's content inset-free, and the padding it supplies is
    // applied to the Box below.
    WarpScaffold(
        modifier = Modifier.fillMaxSize().background(WarpTheme.colors.background.default),
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        Box(modifier = Modifier.padding(padding), contentAlignment = Alignment.TopStart) {
            // Called at screen level rather than inside the map item, so it runs even while the
            // lazily composed map item is off screen.
            PreloadMapImage(ad.location)
            // Guest status is passed as null, the home item is turned off and sharing is always
            // offered; the content lambda fills the scrollable list.
            TitleAwareToolbarScaffold(
                id = id,
                title = adUi.title,
                subtitle = adUi.company,
                homeItem = false,
                isGuestUser = null,
                showShareOption = true,
                onBack = actions.onBack,
                onShareClick = actions.onShare,
                onSaveClick = actions.onFavoriteClick,
                headerSpec = HeaderSpec.SimpleText(),
                listState = listState,
                content = {
                    aggregatedDetailItems(
                        ad = ad,
                        meta = meta,
                        recommendations = recommendations,
                        adUi = adUi,
                        actions = actions,
                    )
                },
            )
            // Box draws its children in order, so the apply bar, declared last, sits on top of the
            // list at the bottom edge; a null application URL is passed on as an empty string, and
            // the bar always shows the not-applied state.
            ApplyBar(
                title = adUi.title,
                deadline = adUi.deadline,
                onApplyClick = { actions.onApplyClick(adUi.applicationUrl ?: "") },
                modifier = Modifier.align(Alignment.BottomCenter),
                inApplied = false,
            )
        }
    }
}

/**
 * Emits the list items in display order, each with a distinct string key so Compose keeps per-item
 * state when items recompose; a LazyList throws if two items share a key.
 */
private fun LazyListScope.aggregatedDetailItems(
    ad: AggregatedJobAd,
    meta: MetaAggregatedJobAd?,
    recommendations: JobRecommendationsData?,
    adUi: AdUi,
    actions: AggregatedJobAdActions,
) {
    // ── Key info chips ──
    item(key = "key_info") {
        // Shows the preformatted key facts from AdUi rather than reading them from the raw ad.
        KeyInfoChips(adUi.keyInfo)
    }

    // ── Source info card ──
    item(key = "source_info") {
        // The source card gets the raw source from the ad, and taps on it go to onSourceClick.
        SourceInfoCard(
            source = ad.source,
            onSourceClick = actions.onSourceClick,
        )
    }

    // ── Job description ──
    item(key = "job_description") {
        // A missing heading or description becomes an empty string, so the section is still
        // composed with blank text.
        JobDescription(
            heading = ad.heading ?: "",
            description = ad.description ?: "",
            onReadMoreClick = {
                actions.onExpandJobDescriptionClick(adUi.title, adUi.hasExtendedProfile)
            },
        )
    }

    // ── Employer info ──
    item(key = "employer_info") {
        // When the ad has no company, a null description is passed through unchanged.
        EmployerInfoSection(
            companyDescription = ad.company?.description,
            onReadMoreClick = {
                actions.onExpandAboutEmployerClick(adUi.title, adUi.hasExtendedProfile)
            },
        )
    }

    // ── Map ──
    item(key = "map") {
        // Map taps report only whether the ad has an extended profile.
        MapComponent(
            adTitle = ad.jobTitle,
            location = ad.location,
            onMapClick = {
                actions.onMapClick(adUi.hasExtendedProfile)
            },
        )
    }

    // ── Meta footer with ad id and edited date ──
    item(key = "meta_footer") {
        // Without meta data the footer receives a null ad id, while the edited-date text still
        // comes from AdUi.
        MetaFooter(
            adId = meta?.adId,
            adMetaEditedDisplay = adUi.metaEditedDisplay,
            onReportClick = actions.onReportClick,
        )
    }

    // ── Recommendations ──
    addRecommendations(
        recommendations = recommendations,
        onRecommendationClick = actions.onRecommendationClick,
    )
}
