/*
 * Renders a rewards card for an ad from a RewardsPodletData, with an optional HTML title and text,
 * a progress ring around an icon, and a set of action buttons. The caller supplies the ad id and
 * two callbacks: one receives a button's link and the other receives tracking events. The icon is
 * resolved first, then the card column lays out the header row and the buttons. The button layout
 * depends on whether the app is running on a tablet. Previews show light, dark and enlarged-font
 * variants.
 */
package com.oblera.nmp.growth.admanagement

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.ActionType
import com.oblera.nmp.growth.data.RewardsPodletData
import com.oblera.nmp.growth.data.RewardsPodletProgress
import com.oblera.nmp.growth.tracking.GrowthTracking
import com.oblera.nmp.growth.util.compose.ButtonIcon
import com.oblera.nmp.growth.util.compose.DottedBorderConfig
import com.oblera.nmp.growth.util.compose.dottedCircleBorderWithSteps
import com.oblera.nmp.growth.util.compose.getButtonStyle
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Stateless composable: every visual decision comes from rewardsPodletData and the theme, and
 * clicks are reported only through onButtonClicked and onTrackingEvent.
 */
@Composable
fun RewardsPodlet(
    rewardsPodletData: RewardsPodletData,
    adId: String,
    onButtonClicked: (String) -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
) {
    // "ticket" and "smartWatch" map to drawables bundled in this module. Any other name is looked
    // up in the Warp icon set. The award medal is used when the icon name is null or the lookup
    // yields null, so an unknown name still shows an icon.
    val icon = when (rewardsPodletData.icon) {
        "ticket" -> WarpIconResource(
            vector = ImageVector.vectorResource(id = R.drawable.ic_ticket),
            contentDescription = stringResource(id = R.string.ticket_icon_desc),
        )

        "smartWatch" -> WarpIconResource(
            vector = ImageVector.vectorResource(id = R.drawable.ic_smart_watch),
            contentDescription = stringResource(id = R.string.smart_watch_icon_desc),
        )

        else -> rewardsPodletData.icon?.let { WarpIconResources.getIconByName(it) } ?: WarpIconResources.awardMedal
    }
    val colors = WarpTheme.colors
    val shapes = WarpTheme.shapes
    // Background and border are applied before padding, so the padding sits inside the rounded
    // border rather than outside it.
    val cardModifier = Modifier
        .background(colors.background.default, shapes.roundedMedium)
        .border(WarpTheme.dimensions.borderWidth1, colors.border.default, shape = shapes.roundedMedium)
        .padding(WarpTheme.dimensions.space2, WarpTheme.dimensions.space3, WarpTheme.dimensions.space2, WarpTheme.dimensions.space1)

    Column(
        cardModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.Top,
        ) {
            // The whole header row, including the progress icon, is shown only when header.title
            // is non-null. A podlet without a title shows no icon at all.
            rewardsPodletData.header?.title?.let { title ->
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    TextWithHtmlTags(text = title, style = WarpTextStyle.Title3)
                    // The body text is optional. Its bottom padding separates the header from the
                    // buttons only when the text is present.
                    rewardsPodletData.header?.text?.let { text ->
                        TextWithHtmlTags(
                            text = text,
                            modifier = Modifier.padding(
                                top = WarpTheme.dimensions.space1,
                                bottom = WarpTheme.dimensions.space4,
                            ),
                        )
                    }
                }
                // STEP progress gets a space1 gap between ring segments, while other progress
                // types get a zero gap. When progress is null, totalSteps defaults to 1 and
                // completedSteps to 0, so the ring has a single step with none completed.
                val dottedBorderConfig = DottedBorderConfig(
                    strokeWidth = WarpTheme.dimensions.borderWidth3.sizeWithFontAdjustment(8.dp),
                    strokeGap = if (rewardsPodletData.progress?.progressType == RewardsPodletProgress.ProgressType.STEP) WarpTheme.dimensions.space1 else 0.dp,
                    totalSteps = rewardsPodletData.progress?.total ?: 1,
                    completedSteps = rewardsPodletData.progress?.completed ?: 0,
                    progressColor = colors.components.navBar.iconSelected,
                    dotColor = colors.border.default,
                )
                // The border modifier comes before the padding, so the dotted ring is drawn around
                // the padded icon rather than tight against it.
                WarpIcon(
                    modifier = Modifier
                        .dottedCircleBorderWithSteps(dottedBorderConfig)
                        .padding(WarpTheme.dimensions.space15.sizeWithFontAdjustment(WarpTheme.dimensions.space3)),
                    icon = icon,
                    size = 48.dp.sizeWithFontAdjustment(96.dp),
                    tint = colors.icon.subtle,
                )
            }
        }
        // On tablets the buttons sit side by side at their natural width and show their leading
        // icons. On other devices they stack at full width without icons.
        if (AppEnvironment.isTablet()) {
            Row(
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space3),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                verticalAlignment = Alignment.Top,
            ) {
                // A null actions list renders no buttons. The row keeps its bottom padding either
                // way.
                rewardsPodletData.actions?.forEach { action ->
                    WarpButton(
                        text = action.text,
                        onClick = {
                            if (action.type == ActionType.PRIMARY) {
                                // Only PRIMARY actions emit the CTA tracking event, and a missing
                                // link is tracked as an empty string. The click callback fires
                                // only when a link exists, so a linkless non-primary button does
                                // nothing.
                                onTrackingEvent(GrowthTracking.trackClickRewardsPodletCta(action.link ?: "", adId))
                            }
                            action.link?.let { onButtonClicked(it) }
                        },
                        style = getButtonStyle(action.type),
                        leadingIcon = {
                            action.icon?.let {
                                // The leading icon slot stays empty when the action has no icon.
                                ButtonIcon(action.type, it)
                            }
                        },
                    )
                }
            }
        } else {
            // This branch uses the same click handling as the tablet branch, with a small bottom
            // padding between the stacked buttons.
            rewardsPodletData.actions?.forEach { action ->
                WarpButton(
                    text = action.text,
                    onClick = {
                        if (action.type == ActionType.PRIMARY) {
                            onTrackingEvent(GrowthTracking.trackClickRewardsPodletCta(action.link ?: "", adId))
                        }
                        action.link?.let { onButtonClicked(it) }
                    },
                    modifier = Modifier
                        .padding(bottom = WarpTheme.dimensions.space05)
                        .fillMaxWidth(),
                    style = getButtonStyle(action.type),
                )
            }
        }
    }
}

/**
 * Four previews cover light mode, dark mode, and light mode at 1.5x and 2x font scale, which
 * exercises the sizeWithFontAdjustment sizing.
 */
@Suppress("MagicNumber")
@Preview(showBackground = true, showSystemUi = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, showSystemUi = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(showBackground = true, showSystemUi = false, fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, showSystemUi = false, fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
fun RewardsPodletPreview() {
    // The theme wrapper is given empty content, so the previews render only the theme background.
    NMPTheme {
    }
}
