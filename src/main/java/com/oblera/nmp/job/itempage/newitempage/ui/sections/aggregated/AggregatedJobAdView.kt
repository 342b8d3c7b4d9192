/*
 * Renders the detail screen for an aggregated job ad: a full-size themed scaffold holds a Box that
 * stacks the toolbar scaffold with its scrolling list and, on top, an apply bar pinned to the
 * bottom. The screen wraps the list content in a lambda over LazyListScope, which the toolbar
 * scaffold receives together with the caller's list state. aggregatedDetailItems emits keyed items
 * in a fixed order: key info, source, description, employer, map and meta footer, followed by
 * recommendations. Click handlers are remembered on their inputs, so they keep the same identity
 * across recompositions until those inputs change.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.aggregated

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.job.itempage.data.response.AggregatedJobAd
import com.oblera.nmp.job.itempage.data.response.MetaAggregatedJobAd
import com.oblera.nmp.job.itempage.newitempage.ui.sections.ApplyBar
import com.oblera.nmp.job.itempage.newitempage.ui.sections.EmployerInfoSection
import com.oblera.nmp.job.itempage.newitempage.ui.sections.HeaderSpec
import com.oblera.nmp.job.itempage.newitempage.ui.sections.JobDescription
import com.oblera.nmp.job.itempage.newitempage.ui.sections.KeyInfoChips
import com.oblera.nmp.job.itempage.newitempage.ui.sections.MapComponent
import com.oblera.nmp.job.itempage.newitempage.ui.sections.MetaFooter
import com.oblera.nmp.job.itempage.newitempage.ui.sections.SourceInfoCard
import com.oblera.nmp.job.itempage.newitempage.ui.sections.PreloadMapImage
import com.oblera.nmp.job.itempage.newitempage.ui.sections.TitleAwareToolbarScaffold
import com.oblera.nmp.job.itempage.newitempage.ui.sections.addRecommendations
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.AdUi
import com.oblera.nmp.job.shared.data.model.JobRecommendationsData
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun AggregatedJobAdScreen(
    adId: Long,
    adUi: AdUi,
    ad: AggregatedJobAd,
    meta: MetaAggregatedJobAd?,
    recommendations: JobRecommendationsData?,
    actions: AggregatedJobAdActions,
    listState: LazyListState
) {
    // A null application URL is passed to onApplyClick as an empty string. The handler is rebuilt
    // only when actions or adUi change.
    val onApply = remember(actions, adUi) {
        { actions.onApplyClick.invoke(adUi.applicationUrl.orEmpty()) }
    }

    WarpScaffold(modifier = Modifier
        .fillMaxSize()
        .background(WarpTheme.colors.background.default)) { internalPadding ->
        Box(
            modifier = Modifier.padding(internalPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Every value the lambda captures is also a remember key, so a change to any of them
            // produces a new content lambda instead of one holding stale data.
            val detailItems = remember(
                ad,
                meta,
                recommendations,
                adUi,
                actions
            ) {
                { listScope: LazyListScope ->
                    listScope.aggregatedDetailItems(
                        ad = ad,
                        meta = meta,
                        recommendations = recommendations,
                        adUi = adUi,
                        actions = actions,
                    )
                }
            }

            // Receives the same location that the map item further down the list uses.
            PreloadMapImage(ad.location)

            TitleAwareToolbarScaffold(
                adId,
                adUi.title,
                adUi.company,
                false,
                null,
                true,
                onBack = actions.onBack,
                onShare = actions.onShare,
                onFavoriteClick = actions.onFavoriteClick,
                header = HeaderSpec.SimpleText(),
                listState = listState,
                content = detailItems
            )

            // Declared after the toolbar scaffold inside the Box, so it is drawn above the list;
            // easy apply is always off here.
            ApplyBar(
                modifier = Modifier.align(Alignment.BottomCenter),
                title = adUi.title,
                deadline = adUi.deadline,
                onApplyClick = onApply,
                easyApply = false,
            )
        }
    }
}

private fun LazyListScope.aggregatedDetailItems(
    ad: AggregatedJobAd,
    meta: MetaAggregatedJobAd?,
    recommendations: JobRecommendationsData?,
    adUi: AdUi,
    actions: AggregatedJobAdActions,
) {
    // These string keys must stay unique within the list, including against any keys that
    // addRecommendations adds.
    item(key = "key_info") {
        KeyInfoChips(keyInfo = adUi.keyInfo)
    }
    item(key = "source_info") {
        SourceInfoCard(
            source = ad.source,
            onSourceClick = actions.onSourceClick,
        )
    }
    // A missing heading or description is shown as an empty string, not left out.
    item(key = "job_description") {
        JobDescription(
            heading = ad.heading.orEmpty(),
            description = ad.description.orEmpty(),
            onDescriptionViewMoreClick = remember(actions, adUi) {
                {
                    // The description, employer and map handlers all forward
                    // adUi.hasExtendedProfile; the first two also forward the title.
                    actions.onExpandJobDescriptionClick.invoke(adUi.title, adUi.hasExtendedProfile)
                }
            }
        )
    }
    item(key = "employer_info") {
        // When the ad has no company, null is passed for the employer text.
        EmployerInfoSection(
            aboutEmployerText = ad.company?.description,
            onExpandAboutEmployer = remember(actions, adUi) {
                {
                    actions.onExpandAboutEmployerClick.invoke(adUi.title, adUi.hasExtendedProfile)
                }
            }
        )
    }
    item(key = "map") {
        MapComponent(
            title = ad.jobTitle,
            location = ad.location,
            onMapClick = remember(actions, adUi) {
                {
                    actions.onMapClick.invoke(adUi.hasExtendedProfile)
                }
            }
        )
    }
    // When meta is null, the footer receives a null ad id.
    item(key = "meta_footer") {
        MetaFooter(
            adId = meta?.adId,
            editedDisplay = adUi.metaEditedDisplay,
            onReportAd = actions.onReportClick,
        )
    }
    // Recommendations are added after the footer, and a null value is passed through unchanged.
    addRecommendations(recommendations, actions.onRecommendationClick)
}
