/*
 * Renders an ad's summary block on a statistics details screen. The top part is one tappable row
 * with a thumbnail, the title, a status badge, an optional subtitle and a caption showing either
 * expiry or last update. Below it, a wrapping row holds two action buttons. AdDetailsSection reads
 * all its data from an AdSummaryResult and reports taps only through the onClick callback, as
 * FullAdStatisticsClickEvent values that carry the current Context. AdThumbnail and
 * getPreTitleText are helpers it calls for the image and the caption text.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.adinput.data.managead.domain.AdAction
import no.fenrivex.adinput.data.adSummary.AdStatusType
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.FullAdStatisticsClickEvent

/**
 * Keeps no state besides the remembered interaction source, so every recomposition rebuilds the
 * texts from adSummaryResult. A non-null action only affects the loading flag of the first button.
 */
@Composable
internal fun AdDetailsSection(
    modifier: Modifier,
    adSummaryResult: AdSummaryResult,
    onClick: (FullAdStatisticsClickEvent) -> Unit,
    action: AdAction?
) {
    val context = LocalContext.current
    val imageUrl = adSummaryResult.data?.image
    // A null data object or a null title both fall back to the localized empty-title string, so
    // the title row never renders blank.
    val title = adSummaryResult.data?.title ?: stringResource(id = R.string.my_ads_simple_ad_empty_title)
    val subtitle = adSummaryResult.data?.subtitle.orEmpty()
    val state = adSummaryResult.state
    // The caption may be null, for example when there is no usable expiry and the update date
    // cannot be parsed. It is normalised to an empty string where it is drawn.
    val preTitleText = getPreTitleText(context, adSummaryResult.daysUntilExpires, adSummaryResult.updated)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The whole upper row, thumbnail and texts together, is a single click target. Remembering
        // the interaction source keeps ripple state across recompositions.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = WarpTheme.colors.surface.elevated100Active),
                ) {
                    // The Context taken from LocalContext is passed inside the event, so the
                    // handler can start navigation without holding its own reference.
                    onClick(FullAdStatisticsClickEvent.AdClicked(context))
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The background and border are drawn with the rounded shape first. The clip comes
            // last, so the child image is cut to the same corners and does not paint over the
            // border.
            AdThumbnail(
                url = imageUrl,
                modifier = Modifier
                    .size(WarpDimensions.space10)
                    .background(WarpTheme.colors.background.subtle, WarpTheme.shapes.roundedMedium)
                    .border(
                        width = WarpDimensions.borderWidth1,
                        color = WarpTheme.colors.border.default,
                        shape = WarpTheme.shapes.roundedMedium
                    )
                    .clip(WarpTheme.shapes.roundedMedium)
            )
            Spacer(modifier = Modifier.width(WarpDimensions.space2))

            // The weight gives the text column all the width left after the fixed thumbnail and
            // spacer, which lets long titles wrap instead of pushing content off screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.Top),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Weighting the title, and not the badge, keeps the badge at its natural
                    // width. The title shrinks and ellipsizes after two lines.
                    WarpText(
                        text = title,
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.Title4,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(modifier = Modifier.width(WarpDimensions.space05))
                    // Only ACTIVE gets the success style and REJECTED the error style. The other
                    // listed statuses appear greyed out, and any status not listed falls through
                    // to Neutral.
                    WarpBadge(
                        text = state.label,
                        style = when (state.type) {
                            AdStatusType.ACTIVE -> WarpBadgeStyle.Success
                            AdStatusType.PENDING -> WarpBadgeStyle.Disabled
                            AdStatusType.DRAFT -> WarpBadgeStyle.Disabled
                            AdStatusType.REJECTED -> WarpBadgeStyle.Error
                            AdStatusType.DISPOSED -> WarpBadgeStyle.Disabled
                            AdStatusType.INACTIVE -> WarpBadgeStyle.Disabled
                            AdStatusType.EXPIRED -> WarpBadgeStyle.Disabled
                            AdStatusType.FRAUD -> WarpBadgeStyle.Disabled
                            else -> WarpBadgeStyle.Neutral
                        }
                    )
                }
                // A null subtitle was turned into an empty string above, so both cases skip this
                // text.
                if (subtitle.isNotEmpty()) {
                    WarpText(
                        text = subtitle,
                        style = WarpTextStyle.Detail,
                        maxLines = 2,
                    )
                }
                // This text is always laid out, even when empty, so its top padding still adds
                // space under the subtitle. End alignment puts it at the right edge of the column.
                WarpText(
                    text = preTitleText.orEmpty(),
                    style = WarpTextStyle.Caption,
                    color = WarpTheme.colors.text.subtle,
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .align(Alignment.End)
                )
            }
        }

        Spacer(modifier = Modifier.height(WarpDimensions.space2))
        // FlowRow moves the second button to a new line when both do not fit the width, keeping
        // the spacing in both directions.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1, Alignment.Start),
            verticalArrangement = Arrangement.spacedBy(WarpDimensions.space1, Alignment.Top),
        ) {
            WarpButton(
                text = stringResource(no.fenrivex.recommerce.adinput.R.string.recommerce_statistics_buy_extra_visibility),
                onClick = { onClick(FullAdStatisticsClickEvent.BuyExtraVisibilityClicked(context)) },
                style = WarpButtonStyle.Utility,
                loading = action != null
            )
            WarpButton(
                text = stringResource(no.fenrivex.recommerce.adinput.R.string.recommerce_statistics_edit_ad),
                onClick = { onClick(FullAdStatisticsClickEvent.EditAdClicked(context)) },
                style = WarpButtonStyle.Utility,
            )
        }
    }
}

/**
 * The outer modifier sizes and decorates the box, and imageModifier is applied to the image inside
 * it. Both branches stretch the image to the box with matchParentSize.
 */
@Composable
internal fun AdThumbnail(
    url: String?,
    @DrawableRes placeholderImage: Int = no.fenrivex.dna.R.drawable.ic_no_image,
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // A null or blank URL skips the network request entirely and shows the placeholder
        // drawable directly.
        if (!url.isNullOrBlank()) {
            // The URL is wrapped in UrlResolver with the WIDTH dimension option. The same drawable
            // serves as both the loading placeholder and the error image, so a failed load looks
            // the same as a missing one.
            GlideImage(
                UrlResolver(url, UrlResolver.AddUrlDim.WIDTH),
                imageModifier.matchParentSize(),
                placeHolder = painterResource(id = placeholderImage),
                error = painterResource(id = placeholderImage),
            )
        } else {
            // The placeholder has no content description, so accessibility services treat it as
            // decorative.
            Image(
                painter = painterResource(id = placeholderImage),
                contentDescription = null,
                modifier = imageModifier.matchParentSize(),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/**
 * Uses only Context lookups, so the result depends solely on the arguments and current resources.
 * For example, expireInDays 0 gives the last-day string, 5 gives the days-left plural with 5, and
 * null or 4000 falls back to the updated date.
 */
@Composable
fun getPreTitleText(context: Context, expireInDays: Int?, updated: String?): String? {
    // In the fallback branch, a failed parse or a failed display formatting yields null rather
    // than a partial string.
    return when {
        // Any value above 3650 is treated like a missing expiry and routed to the last-updated
        // text.
        expireInDays != null && expireInDays <= 3650 -> {
            if (expireInDays == 0) {
                context.getString(R.string.my_ads_simple_ad_last_day)
            } else {
                // The same number selects the plural form and fills the format argument.
                context.resources.getQuantityString(
                    R.plurals.my_ads_simple_ad_days_left,
                    expireInDays,
                    expireInDays
                )
            }
        }

        else -> DateUtils.parseIsoDate(updated)?.let { date ->
            DateUtils.toDisplayDate(date)
                ?.let { formatted ->
                    context.getString(R.string.my_ads_simple_ad_updated_at, formatted)
                }
        }
    }
}

@Composable
@Preview(showBackground = true, uiMode = 0x10) // light
@Preview(showBackground = true, uiMode = 0x20) // dark
fun MyAdItemPreview() {
    NMPTheme {
    }
}
