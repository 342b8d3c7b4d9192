/*
 * Shows a recommended ad's AI summary in a scrolling column: a close button, the ad's description
 * as heading, a beta tag, then either a loading state or up to six titled sections, and a
 * full-width button that opens the ad. SummarySection leaves out any section with no content, so a
 * summary holding only tasks shows just that one section under the tag.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.marketfront.data.AISummaryData
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem

/**
 * The AI summary of a recommended job ad, in the job market front's sheet: a loading state until it
 * comes, then its sections; "see the job ad" opens the ad. The audience banner's tracking data is
 * handed in for the ad slot, which this app shows none of.
 */
@Composable
fun AISummarySheetContent(
    onSeeJobClicked: () -> Unit,
    onMoreLikeThisClicked: () -> Unit,
    adItem: DiscoveryAdItem?,
    aiSummary: AISummaryData?,
    bannerAudienceTrackingData: AdvertisingData?,
    isAiSummaryLoading: Boolean,
) {
    // The whole column scrolls, so a long summary stays reachable inside the sheet; padding comes
    // after verticalScroll, so the padding scrolls with the content.
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // Aligned to the end of the column; tapping the close icon calls onMoreLikeThisClicked.
        IconButton(onClick = onMoreLikeThisClicked, modifier = Modifier.align(Alignment.End)) {
            WarpIcon(icon = WarpIconResources.close)
        }
        // Skipped when there is no ad or the ad has no description; the rest of the sheet still
        // shows.
        adItem?.description?.let { WarpText(text = it, style = WarpTextStyle.Title3) }
        WarpText(text = stringResource(R.string.ai_summary_beta_tag), style = WarpTextStyle.Detail, color = WarpTheme.colors.text.subtle)
        // The loading state shows while the flag is set and also whenever no summary has arrived,
        // so a missing summary stays on loading and never shows empty sections.
        if (isAiSummaryLoading || aiSummary == null) {
            WarpState(modifier = Modifier.fillMaxWidth(), type = WarpStateType.Loading)
        } else {
            SummarySection(stringResource(R.string.ai_summary_task_title), aiSummary.tasks)
            SummarySection(stringResource(R.string.ai_summary_qualifications_title), aiSummary.qualifications)
            SummarySection(stringResource(R.string.ai_summary_offers_title), aiSummary.offers)
            // industry and deadline are single strings: listOfNotNull turns null into an empty
            // list, which hides the section, and a value such as "Retail" into a one-line section.
            SummarySection(stringResource(R.string.ai_summary_industry), listOfNotNull(aiSummary.industry))
            SummarySection(stringResource(R.string.ai_summary_working_languages), aiSummary.workingLanguages)
            SummarySection(stringResource(R.string.ai_summary_deadline), listOfNotNull(aiSummary.deadline))
        }
        // Drawn in every state, loading included, so the ad can be opened before its summary
        // comes.
        WarpButton(text = stringResource(R.string.ai_summary_continue_button_text), onClick = onSeeJobClicked, fullWidth = true)
    }
}

/**
 * Draws a title and then one bulleted line per entry, in list order; a null or empty list draws
 * nothing at all, not even the title.
 */
@Composable
private fun SummarySection(title: String, lines: List<String>?) {
    if (lines.isNullOrEmpty()) return
    WarpText(text = title, style = WarpTextStyle.Title5)
    lines.forEach { WarpText(text = "• $it") }
}
