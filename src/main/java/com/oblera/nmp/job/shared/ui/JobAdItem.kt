/*
 * Renders one job recommendation as a clickable, bordered card: a top row with the ad image and a
 * favorite toggle, then the job title, company name, a wrapping row of optional badges and a
 * location-and-time line. JobAdItem reads every shown value from a single RecommendationCardModel
 * and passes each badge string with its color to the private JobBadge, which draws it as a padded,
 * rounded, colored text chip. The public constants set the line limits of the texts, while the
 * image size stays private to this file.
 */
package com.oblera.nmp.job.shared.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.job.shared.data.model.RecommendationCardModel
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams

public const val JOB_AD_ITEM_TITLE_MAX_LINES: Int = 3

public const val JOB_AD_ITEM_TITLE_MIN_LINES: Int = 1

public const val JOB_AD_ITEM_COMPANY_NAME_MAX_LINES: Int = 1

public const val JOB_AD_ITEM_LOCATION_MAX_LINES: Int = 1

private val JOB_AD_ITEM_IMAGE_SIZE: Dp = 48.dp

@Composable
public fun JobAdItem(
    modifier: Modifier = Modifier,
    recommendation: RecommendationCardModel,
    onClick: () -> Unit,
    onClickLabel: String? = null,
) {
    // remember keeps the vertical computed from the fixed "JOB" ad type across recompositions. The
    // favorite button's tracking params use it.
    val vertical = remember { PulseVerticalHelper.verticalFromAdType("JOB") }
    // Merging descendant semantics makes the title, company, badges and location read as one
    // Button node to accessibility services. onClickLabel, when given, describes the click action.
    Card(
        modifier =
            modifier
                .clickable(onClick = onClick, onClickLabel = onClickLabel)
                .fillMaxWidth()
                .semantics(mergeDescendants = true) { role = Role.Button },
        colors =
            CardDefaults.cardColors(
                containerColor = WarpTheme.colors.background.default,
            ),
        border =
            BorderStroke(
                width = WarpTheme.dimensions.borderWidth1,
                WarpTheme.colors.border.default,
            ),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            // SpaceBetween keeps the image at the start and the favorite button at the far end,
            // whatever the card width.
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = WarpTheme.dimensions.space2),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                JobDiscoverImage(
                    modifier =
                        Modifier
                            .size(JOB_AD_ITEM_IMAGE_SIZE)
                            .clip(WarpTheme.shapes.roundedSmall),
                    imageUrl = recommendation.imageUrl,
                )
                // The favorite state is keyed by adId, and its tracking is tagged with the
                // vertical computed above.
                FavoriteButton(
                    id = recommendation.adId,
                    trackingData = FavoritesTrackingParams(vertical = vertical),
                )
            }
            // The title takes at least one and at most three lines. A title that would need five
            // lines shows three, ending in an ellipsis.
            Text(
                text = recommendation.jobTitle,
                color = WarpTheme.colors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = JOB_AD_ITEM_TITLE_MAX_LINES,
                minLines = JOB_AD_ITEM_TITLE_MIN_LINES,
                style = WarpTheme.typography.bodyStrong,
            )
            // The company name is cut to one line with an ellipsis, and its padding separates it
            // from the title above and the badges below.
            Text(
                text = recommendation.companyName,
                color = WarpTheme.colors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = JOB_AD_ITEM_COMPANY_NAME_MAX_LINES,
                style = WarpTheme.typography.detail,
                modifier =
                    Modifier.padding(
                        top = WarpTheme.dimensions.space05,
                        bottom = WarpTheme.dimensions.space1,
                    ),
            )
            // The badges wrap onto new lines when the width runs out, with the same space05 gap
            // horizontally and vertically. Each badge is drawn only when its label is neither null
            // nor blank: a label of "  " or null adds nothing, and if all three are missing the
            // row is empty.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
            ) {
                recommendation.easyApplyLabel
                    .takeIf { !it.isNullOrBlank() }
                    ?.let { JobBadge(it, WarpTheme.colors.components.badge.positiveBackground) }
                recommendation.deadlineLabel
                    .takeIf { !it.isNullOrBlank() }
                    ?.let { JobBadge(it, WarpTheme.colors.components.badge.positiveBackground) }
                // Pay-for-placement labels use the sponsored background, while the easy-apply and
                // deadline badges use the positive one.
                recommendation.p4pLabel
                    .takeIf { !it.isNullOrBlank() }
                    ?.let { JobBadge(it, WarpTheme.colors.components.badge.sponsoredBackground) }
            }
            // The location and relative time use the subtle text color and are limited to a single
            // line.
            Text(
                text = recommendation.locationAndTimeRelative,
                color = WarpTheme.colors.text.subtle,
                overflow = TextOverflow.Ellipsis,
                maxLines = JOB_AD_ITEM_LOCATION_MAX_LINES,
                style = WarpTheme.typography.caption,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            )
        }
    }
}

@Composable
private fun JobBadge(
    label: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The background is applied before padding so that the colored rounded shape also fills the
    // padding area. With the order reversed, the padding would sit outside the chip.
    Text(
        text = label,
        color = WarpTheme.colors.text.default,
        style = WarpTheme.typography.caption,
        modifier =
            modifier
                .background(
                    color = color,
                    shape = WarpTheme.shapes.roundedSmall,
                ).padding(WarpTheme.dimensions.space05),
    )
}
