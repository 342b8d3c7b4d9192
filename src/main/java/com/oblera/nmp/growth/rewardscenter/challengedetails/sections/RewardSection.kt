/*
 * Renders a challenge's reward as a flowing row with a text column on the start side and one
 * visual on the end side. The visual is a tappable voucher code that copies itself to the
 * clipboard, a step or percentage ring around an icon with a clock badge, or an ad-based image
 * with a bump or lock badge. RewardSection picks the branch and computes ring and box sizes, then
 * passes them to the private composables, so all ring visuals share one geometry. Each ring
 * composable stacks a circular badge at the bottom-end of a Box that is slightly larger than the
 * ring.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.Ad
import com.oblera.nmp.growth.data.Progress
import com.oblera.nmp.growth.data.ProgressType
import com.oblera.nmp.growth.data.Reward
import com.oblera.nmp.growth.util.compose.DottedBorderConfig
import com.oblera.nmp.growth.util.compose.dottedCircleBorder
import com.oblera.nmp.growth.util.compose.dottedCircleBorderWithSteps
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * A null reward still renders: no texts, and the last branch shows the no-image placeholder with a
 * lock badge. Branch priority is voucher code, then progress, then ad, so a reward with both a
 * code and progress shows only the code.
 */
@Composable
fun RewardSection(
    modifier: Modifier,
    reward: Reward?,
) {
    // Read only to choose the text column's width below; larger system font settings give values
    // above 1.0.
    val currentFontScale = LocalDensity.current.fontScale
    FlowRow(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space3,
                    end = WarpTheme.dimensions.space15,
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalArrangement = Arrangement.Center,
    ) {
        // At scale 1.0 or less the column takes 65% of the width, leaving room for the visual on
        // the same line. Above that, for example at 1.3, it takes full width, so the FlowRow wraps
        // the visual onto a second line, and the bottom padding separates the two lines.
        val columnModifier =
            when {
                currentFontScale <= 1.0f -> {
                    Modifier
                        .fillMaxWidth(0.65f)
                        .padding(
                            end = WarpTheme.dimensions.space15,
                        ).align(Alignment.CenterVertically)
                }
                else -> {
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            end = WarpTheme.dimensions.space15,
                            bottom = WarpTheme.dimensions.space15,
                        ).align(Alignment.CenterVertically)
                }
            }
        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Title and body are each optional and are parsed for HTML tags. The spacer between
            // them is always emitted, so a missing title still leaves a small gap at the top.
            reward?.title?.let {
                TextWithHtmlTags(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    style = WarpTextStyle.BodyStrong,
                )
            }
            Spacer(Modifier.height(WarpTheme.dimensions.space05))
            reward?.text?.let {
                TextWithHtmlTags(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }

        // Copying into locals lets the null checks below smart-cast them to non-null for the
        // calls.
        val code = reward?.voucherCode
        val progress = reward?.progress
        if (code != null) {
            VoucherCodeRow(modifier = Modifier.align(Alignment.CenterVertically), voucherCode = code)
        } else if (progress != null) {
            // The outer box is the ring size plus 6dp. The ring sits at top-start, so the
            // bottom-end badge overlaps its lower-right edge and can extend past it. The icon name
            // is passed without lowercasing because RewardIcon lowercases it itself.
            RewardIcon(
                iconName = reward?.icon,
                modifier =
                    Modifier
                        .padding(end = 10.dp)
                        .size(64.dp.sizeWithFontAdjustment(96.dp).plus(6.dp))
                        .align(Alignment.CenterVertically),
                ringModifier = Modifier.size(64.dp.sizeWithFontAdjustment(96.dp)).clip(CircleShape),
                contentPadding = 18.dp.sizeWithFontAdjustment(24.dp),
                progress = progress,
            )
        } else {
            // Reached when there is neither a code nor progress, including when the ad is null.
            // Unlike the progress branch, no vertical centring is applied.
            RewardAdImage(
                ad = reward?.ad,
                iconName = reward?.icon?.lowercase(),
                modifier =
                    Modifier
                        .padding(end = 10.dp)
                        .size(64.dp.sizeWithFontAdjustment(96.dp).plus(6.dp)),
                ringModifier = Modifier.size(64.dp.sizeWithFontAdjustment(96.dp)).clip(CircleShape),
                contentPadding = 18.dp.sizeWithFontAdjustment(24.dp),
            )
        }
    }
}

/**
 * Shows the code in a rounded pill with a small copy icon, and the whole pill acts as a copy
 * button.
 */
@Composable
private fun VoucherCodeRow(
    modifier: Modifier,
    voucherCode: String,
) {
    val context = LocalContext.current
    // Modifier order sets the layout: outer padding first, then the rounded background. The click
    // area matches the drawn pill, and the inner padding after clickable keeps the tap target
    // covering the padded text as well.
    Row(
        modifier =
            modifier
                .padding(
                    end = WarpTheme.dimensions.space15,
                ).padding(
                    vertical = WarpTheme.dimensions.space05,
                ).background(
                    WarpTheme.colors.background.subtle,
                    shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                ).clickable {
                    // The clip label is fixed and only the raw code is copied. No confirmation is
                    // shown from here.
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Voucher code", voucherCode)
                    clipboard.setPrimaryClip(clip)
                }.padding(
                    horizontal = WarpTheme.dimensions.space1,
                    vertical = WarpTheme.dimensions.space05,
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = voucherCode,
            modifier = Modifier,
            style = WarpTextStyle.BodyStrong,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.width(WarpTheme.dimensions.space05))
        // A horizontal scale of -1 mirrors the copy icon.
        WarpIcon(
            modifier = Modifier.graphicsLayer(scaleX = -1f),
            icon =
                WarpIconResource(
                    ImageVector.vectorResource(R.drawable.ic_copy_primary_24dp),
                    stringResource(com.oblera.nmp.warp.R.string.copy),
                ),
            size = 12.dp.sizeWithFontAdjustment(18.dp),
        )
    }
}

/**
 * Draws the reward's ad visual inside a fixed ring, with a bump badge when an ad exists and a lock
 * badge when it does not.
 */
@Composable
private fun RewardAdImage(
    ad: Ad?,
    iconName: String?,
    modifier: Modifier,
    ringModifier: Modifier,
    contentPadding: Dp,
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // Cases are tested in order: no ad, then deleted ad, then an ad with an image, then an ad
        // without one. A deleted ad with an image URI therefore still shows the icon, and a null
        // deleted flag counts as not deleted.
        if (ad == null) {
            Image(
                painter = painterResource(no.fenrivex.dna.R.drawable.ic_no_image_background),
                contentDescription = null,
                colorFilter = ColorFilter.tint(WarpTheme.colors.icon.subtle),
                modifier =
                    ringModifier
                        .dottedCircleBorder(4.dp, WarpTheme.colors.border.default, 12.dp, 12.dp)
                        .padding(contentPadding)
                        .align(Alignment.TopStart),
            )
        } else if (ad.deleted == true) {
            // A name that is null or not found falls back to the medal vector, with lookup done on
            // the lowercased name. The content description below is always the medal's, even when
            // another icon is drawn.
            val icon =
                rememberVectorPainter(
                    iconName?.lowercase()?.let { WarpIconResources.getIconByName(it)?.vector }
                        ?: WarpIconResources.awardMedal.vector,
                )
            Image(
                painter = icon,
                contentDescription = WarpIconResources.awardMedal.description,
                colorFilter = ColorFilter.tint(Color.White),
                modifier =
                    ringModifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            RoundedCornerShape(50),
                        ).background(WarpTheme.colors.background.positive)
                        .padding(contentPadding)
                        .align(Alignment.TopStart),
            )
        } else if (ad.imageUri != null) {
            // No content padding here, so the loaded image fills the ring, which is clipped to a
            // circle by ringModifier.
            GlideImage(
                imageModel = ad.imageUri,
                modifier =
                    ringModifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            RoundedCornerShape(50),
                        ).align(Alignment.TopStart),
            )
        } else {
            // Shown for a live ad with no image URI: a white landscape icon on the positive
            // background, styled like the deleted-ad case.
            val icon = rememberVectorPainter(WarpIconResources.landscape.vector)
            Image(
                painter = icon,
                contentDescription = WarpIconResources.landscape.description,
                colorFilter = ColorFilter.tint(Color.White),
                modifier =
                    ringModifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            RoundedCornerShape(50),
                        ).background(WarpTheme.colors.background.positive)
                        .padding(contentPadding)
                        .align(Alignment.TopStart),
            )
        }
        // Badge and description switch together on whether an ad exists. The lock gets less inner
        // padding (6dp base versus 9dp) inside the same outer size. A white shadow in dark theme
        // keeps the circle's edge visible on dark surfaces.
        WarpIcon(
            icon =
                WarpIconResource(
                    ImageVector.vectorResource(id = if (ad != null) R.drawable.ic_bump else R.drawable.ic_lock),
                    if (ad != null) stringResource(com.oblera.nmp.warp.R.string.productbump) else stringResource(R.string.lock_icon_desc),
                ),
            size = 25.dp.sizeWithFontAdjustment(37.5.dp),
            modifier =
                Modifier
                    .shadow(
                        elevation = WarpTheme.dimensions.shadowSmall,
                        shape = CircleShape,
                        spotColor = if (isSystemInDarkTheme()) Color.White else Color.Black,
                        ambientColor = if (isSystemInDarkTheme()) Color.White else Color.Black,
                    ).clip(CircleShape)
                    .background(WarpTheme.colors.background.default, CircleShape)
                    .padding(if (ad != null) 9.dp.sizeWithFontAdjustment(12.dp) else 6.dp.sizeWithFontAdjustment(9.dp))
                    .align(Alignment.BottomEnd),
        )
    }
}

/**
 * Draws the reward icon inside a progress ring built from the reward's Progress, with a clock
 * badge at the bottom-end.
 */
@Composable
private fun RewardIcon(
    iconName: String?,
    modifier: Modifier,
    ringModifier: Modifier,
    contentPadding: Dp,
    progress: Progress?,
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // Both branches build the same ring and differ only in the painter. A null name always
        // gives the medal.
        if (iconName == null) {
            val icon = rememberVectorPainter(WarpIconResources.awardMedal.vector)
            // Percentage progress uses a zero stroke gap, while other types use 4dp gaps between
            // steps. A null progress passes 0 total and 0 completed steps. For example, totalSteps
            // 5 with completedSteps 2 passes 5 and 2 unchanged.
            Image(
                painter = icon,
                contentDescription = WarpIconResources.awardMedal.description,
                colorFilter = ColorFilter.tint(WarpTheme.colors.icon.subtle),
                modifier =
                    ringModifier
                        .dottedCircleBorderWithSteps(
                            DottedBorderConfig(
                                strokeWidth = WarpDimensions.borderWidth3,
                                strokeGap = if (progress?.progressType == ProgressType.PERCENTAGE) 0.dp else 4.dp,
                                totalSteps = progress?.totalSteps ?: 0,
                                completedSteps = progress?.completedSteps ?: 0,
                                progressColor = WarpTheme.colors.components.navBar.iconSelected,
                                dotColor = WarpTheme.colors.border.default,
                            ),
                        ).padding(contentPadding)
                        .align(Alignment.TopStart),
            )
        } else {
            // The name is lowercased before lookup, and an unknown name falls back to the medal.
            // The content description stays the medal's whatever icon is found.
            val icon =
                rememberVectorPainter(
                    WarpIconResources
                        .getIconByName(iconName.lowercase())
                        ?.vector ?: WarpIconResources.awardMedal.vector,
                )
            Image(
                painter = icon,
                contentDescription = WarpIconResources.awardMedal.description,
                colorFilter = ColorFilter.tint(WarpTheme.colors.icon.subtle),
                modifier =
                    ringModifier
                        .dottedCircleBorderWithSteps(
                            DottedBorderConfig(
                                strokeWidth = WarpDimensions.borderWidth3,
                                strokeGap = if (progress?.progressType == ProgressType.PERCENTAGE) 0.dp else 4.dp,
                                totalSteps = progress?.totalSteps ?: 0,
                                completedSteps = progress?.completedSteps ?: 0,
                                progressColor = WarpTheme.colors.components.navBar.iconSelected,
                                dotColor = WarpTheme.colors.border.default,
                            ),
                        ).padding(contentPadding)
                        .align(Alignment.TopStart),
            )
        }
        // The badge uses the same font-adjusted size as the ad badge, but with smaller inner
        // padding (4dp base), so the clock draws larger inside the circle.
        val size = 25.dp.sizeWithFontAdjustment(37.5.dp)
        WarpIcon(
            icon =
                WarpIconResources.clock,
            size = size,
            modifier =
                Modifier
                    .shadow(
                        elevation = WarpTheme.dimensions.shadowSmall,
                        shape = CircleShape,
                        spotColor = if (isSystemInDarkTheme()) Color.White else Color.Black,
                        ambientColor = if (isSystemInDarkTheme()) Color.White else Color.Black,
                    ).clip(CircleShape)
                    .background(WarpTheme.colors.background.default, CircleShape)
                    .padding(4.dp.sizeWithFontAdjustment(6.dp))
                    .align(Alignment.BottomEnd),
        )
    }
}
