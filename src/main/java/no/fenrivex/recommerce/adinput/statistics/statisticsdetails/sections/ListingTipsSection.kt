/*
 * Lists the listing's tips as bordered boxes in response order, each with a title and a
 * description. A tip gets a secondary button only when it has both a label and a path. A tap on
 * that button hands the path to the page's click handler as TipClicked, along with the context
 * read here.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.statistics.data.ListingTipsResponse
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.FullAdStatisticsClickEvent

/** The tips for selling the listing faster, each in its own box; a tip with a call to action gets a button for it. */
@Composable
internal fun ListingTipsSection(
    modifier: Modifier,
    tips: ListingTipsResponse,
    onClickEvent: (FullAdStatisticsClickEvent) -> Unit,
) {
    // Read once during composition so that each click lambda can carry it; the view model opens
    // the tip's path from this context.
    val context = LocalContext.current
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(WarpDimensions.space2)) {
        tips.tips.forEach { tip ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(WarpDimensions.borderWidth1, WarpTheme.colors.border.default, WarpTheme.shapes.roundedMedium)
                    .padding(WarpDimensions.space2),
                verticalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
            ) {
                // A null title or description is drawn as an empty string rather than skipped.
                WarpText(text = tip.title.orEmpty(), style = WarpTextStyle.Title4)
                WarpText(text = tip.description.orEmpty())
                // Copied to locals so the null check below smart-casts both for the button.
                val ctaLabel = tip.ctaLabel
                val ctaPath = tip.ctaPath
                // A tip missing either the label or the path shows no button at all.
                if (ctaLabel != null && ctaPath != null) {
                    // A non-blank price is appended after a middle dot: label Bump with price 49
                    // kr reads Bump · 49 kr. A null or blank price leaves the label alone.
                    WarpButton(
                        text = listOfNotNull(ctaLabel, tip.price?.takeIf { it.isNotBlank() }).joinToString(" · "),
                        onClick = { onClickEvent(FullAdStatisticsClickEvent.TipClicked(context, ctaPath)) },
                        style = WarpButtonStyle.Secondary,
                    )
                }
            }
        }
    }
}
