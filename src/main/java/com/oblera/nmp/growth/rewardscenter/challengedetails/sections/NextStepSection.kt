/*
 * Renders the "next step" part of a challenge details screen: a bordered card with optional HTML
 * text and action buttons, and a grid of ad thumbnails laid over the top of that card. The grid's
 * measured pixel height is written to a state held by the top-level composable. On the next
 * composition that state sets the card's top padding, so the text and buttons start below the
 * thumbnails. AdGridSection pads the ad list with empty slots up to the required step count and
 * sizes the thumbnails by font scale. AdImage picks a placeholder, a medal-style icon, a
 * no-picture icon or a loaded image for each slot, and adds a check badge to completed ads.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.ActionType
import com.oblera.nmp.growth.data.Ad
import com.oblera.nmp.growth.data.ChallengeDetailsResponse
import com.oblera.nmp.growth.util.compose.ButtonIcon
import com.oblera.nmp.growth.util.compose.getButtonStyle
import com.oblera.nmp.growth.util.compose.isInPreview
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.oblera.nmp.warp.theme.white
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Lays out the card and the ad grid in one Box; taps are reported through onActionClicked with the
 * tapped action and whether its type is PRIMARY.
 */
@Composable
internal fun ChallengeDetailsNextStepSection(
    modifier: Modifier, data: ChallengeDetailsResponse, onActionClicked: (Action, Boolean) -> Unit
) {

    val density = LocalDensity.current
    val fontScale = density.fontScale
    // Scales a 64dp height by the user's font scale and clamps it to 64–96dp: at fontScale 1.3
    // this gives 83.2dp, and at 2.0 the 128dp result is cut to 96dp. Half of it plus 6dp is how
    // far the card border is pushed down.
    val buttonHeight = 64.dp * fontScale
    val minHeight = 64.dp
    val maxHeight = 96.dp
    val finalHeight = buttonHeight.coerceAtLeast(minHeight).coerceAtMost(maxHeight)

    // Holds the ad grid height in pixels, as reported by onGloballyPositioned. It starts at 0, so
    // on the first frame the computed top padding is negative and is clamped to 0 (40dp in
    // preview). Once the grid is laid out, the write triggers recomposition with the real height.
    var cardsHeight = remember {
        mutableIntStateOf(0)
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

        // we want to inset the content in this section with some padding at the top
        // equal to the height of the cards
        val paddingTop = (cardsHeight.intValue / density.density).dp - (finalHeight / 2 + 6.dp)

        // The first padding moves the border down by finalHeight / 2 + 6dp, and the second, inside
        // the border, adds the rest of the grid height plus space3. Example: a 300px grid at
        // density 2 is 150dp; at fontScale 1 the offset is 38dp, so the inner top padding is 112dp
        // plus space3, and the column ends up taller than the grid.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(top = finalHeight / 2 + 6.dp)
                .border(
                    width = WarpTheme.dimensions.borderWidth1,
                    color = WarpTheme.colors.border.default,
                    shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4)
                )
                .padding(
                    top = (paddingTop + WarpDimensions.space3).coerceAtLeast(if (isInPreview()) 40.dp else 0.dp),
                    bottom = WarpDimensions.space3
                ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // nextStep may be null; every use below is null-safe, so a missing next step renders
            // an empty bordered card.
            val nextStep = data.sections.nextStep
            nextStep?.text?.let {
                TextWithHtmlTags(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = WarpTheme.dimensions.space3),
                    align = TextAlign.Center
                )
            }

            when {
                // Exactly one action gives a single full-width button after a space3 gap. A null
                // next step or null actions list fails both size checks and falls to the else
                // branch, which then draws nothing.
                nextStep?.actions?.size == 1 -> {
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
                    val action = nextStep.actions[0]
                    WarpButton(
                        action.text,
                        onClick = remember(onActionClicked, action) {
                            {
                                // The second argument is true only for PRIMARY actions; remember,
                                // keyed on the callback and the action, keeps the same lambda
                                // across recompositions until either changes.
                                onActionClicked(action, action.type == ActionType.PRIMARY)
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = WarpTheme.dimensions.space3),
                        style = getButtonStyle(action.type),
                        leadingIcon = { action.icon?.let { ButtonIcon(action.type, it) } },
                    )
                }

                // With exactly two actions, the buttons are split by a row holding two weighted
                // dividers around the separator string, so the text sits in the middle and the
                // lines share the remaining width equally.
                nextStep?.actions?.size == 2 -> {
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
                    val action1 = nextStep.actions[0]
                    WarpButton(
                        action1.text,
                        onClick = remember(onActionClicked, action1) {
                            {
                                onActionClicked(
                                    action1, action1.type == ActionType.PRIMARY
                                )
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = WarpTheme.dimensions.space3),
                        style = getButtonStyle(action1.type),
                        leadingIcon = { action1.icon?.let { ButtonIcon(action1.type, it) } })
                    // Horizontal padding is zero here because the dividers' own padding (space4 on
                    // the outer side, space1 next to the text) sets their insets; vertical space3
                    // separates the row from both buttons.
                    Row(
                        modifier = Modifier.padding(
                            horizontal = 0.dp, vertical = WarpTheme.dimensions.space3
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        HorizontalDivider(
                            color = WarpTheme.colors.border.default,
                            modifier = Modifier
                                .padding(
                                    start = WarpTheme.dimensions.space4,
                                    end = WarpTheme.dimensions.space1
                                )
                                .weight(1f)
                        )
                        WarpText(
                            stringResource(R.string.btn_separator_text),
                            color = WarpTheme.colors.text.subtle,
                            style = WarpTextStyle.BodyStrong
                        )
                        HorizontalDivider(
                            color = WarpTheme.colors.border.default,
                            modifier = Modifier
                                .padding(
                                    start = WarpTheme.dimensions.space1,
                                    end = WarpTheme.dimensions.space4
                                )
                                .weight(1f)
                        )
                    }
                    val action2 = nextStep.actions[1]
                    WarpButton(
                        action2.text,
                        onClick = remember(onActionClicked, action2) {
                            {
                                onActionClicked(
                                    action2, action2.type == ActionType.PRIMARY
                                )
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = WarpTheme.dimensions.space3),
                        style = getButtonStyle(action2.type),
                        leadingIcon = { action2.icon?.let { ButtonIcon(action2.type, it) } },
                    )
                }

                else -> nextStep?.actions?.forEachIndexed { index, action ->
                    if (index == 0) Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

                    // Covers zero actions or three and more: a space3 gap goes before the first
                    // button only, so an empty list adds no gap.
                    WarpButton(
                        text = action.text,
                        onClick = remember(onActionClicked, action) {
                            {
                                onActionClicked(action, action.type == ActionType.PRIMARY)
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = WarpTheme.dimensions.space3),
                        style = getButtonStyle(action.type),
                        leadingIcon = { action.icon?.let { ButtonIcon(action.type, it) } },
                    )

                    // space between buttons
                    if (index != nextStep.actions.lastIndex) {
                        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
                    }
                }
            }
        }

        // Read again here because the Column's local is scoped to its lambda. The grid is drawn
        // only when both the next step and its ads list are non-null, so an empty ads list still
        // draws a grid of placeholders when requiredSteps is above 0.
        val nextStep = data.sections.nextStep
        val ads = nextStep?.ads

        // ad cards
        if (nextStep != null && ads != null) {
            // Declared after the Column, so it is drawn on top of the card border at the top
            // centre; space6 side padding keeps it narrower than the card. The last argument is
            // passed positionally as the placeholder icon name.
            AdGridSection(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(horizontal = WarpTheme.dimensions.space6)
                    .onGloballyPositioned {
                        // Stores the measured height in pixels; the conversion to dp happens where
                        // paddingTop is computed, by dividing by density.density.
                        cardsHeight.intValue = it.size.height
                    },
                expired = data.context.expired,
                ads = ads,
                requiredSteps = data.context.requiredSteps,
                nextStep.placeholderIcon
            )
        }
    }
}

/**
 * Shows one slot per ad, plus empty slots up to requiredSteps, in a centred FlowRow.
 */
@Composable
private fun AdGridSection(
    modifier: Modifier, expired: Boolean, ads: List<Ad>, requiredSteps: Int, placeholderIcon: String?
) {
    // Pads with nulls up to requiredSteps but never drops ads. With requiredSteps 5 and 2 ads it
    // returns the 2 ads and 3 nulls; with 7 ads and requiredSteps 5 it returns all 7. Each null
    // entry later renders as a placeholder slot.
    fun addToAdsIfMissing(): List<Ad?> {
        if (requiredSteps >= ads.size) {
            val missing: List<Ad?> = List(requiredSteps - ads.size) { null }
            return (ads + missing).take(requiredSteps)
        } else {
            return ads
        }
    }

    // calculate how many items per line
    val placeholders = addToAdsIfMissing()
    val density = LocalDensity.current

    // Row width and base item size depend on the real ad count, not on the padded list: 7 or more
    // ads give 4 per row with space5-sized items, otherwise 3 per row with icon.xlarge items.
    val maxItemsPerLine = if (ads.size > 6) 4 else 3
    val baseSize = if (ads.size > 6) {
        WarpTheme.dimensions.space5
    } else {
        WarpTheme.dimensions.icon.xlarge
    }
    val fontScale = density.fontScale
    val buttonHeight = baseSize * fontScale
    val minHeight = baseSize.coerceAtLeast(baseSize)
    val maxHeight = WarpTheme.dimensions.space12
    // Item size is baseSize times font scale, clamped between baseSize and space12; minHeight
    // equals baseSize, so a font scale below 1 does not shrink items.
    val finalItemSize = buttonHeight.coerceAtLeast(minHeight).coerceAtMost(maxHeight)

    FlowRow(
        modifier = modifier
            .background(WarpTheme.colors.background.default)
            .padding(
                start = 10.dp, end = WarpTheme.dimensions.space05
            ),
        horizontalArrangement = Arrangement.Center,
        maxItemsInEachRow = maxItemsPerLine
    ) {
        // Modifiers are rebuilt for each slot; the image is sized to finalItemSize and clipped to
        // borderRadius3 corners.
        placeholders.forEach { ad ->
            val imageModifier = Modifier
                .size(finalItemSize)
                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))

            // The badge is a circle of finalItemSize / 3.2, filled with the default background and
            // inset by borderWidth2. The later background added in the AdImage call fills the
            // inner circle, leaving a ring of default colour around it.
            val imageIconModifier = Modifier
                .size(finalItemSize / 3.2f)
                .clip(CircleShape)
                .background(WarpTheme.colors.background.default, shape = CircleShape)
                .padding(WarpTheme.dimensions.borderWidth2)

            // Resolves the icon by its lowercase name; an unknown name or a null placeholderIcon
            // gives null, and AdImage then falls back to the award medal icon.
            val fallbackIcon = placeholderIcon?.let {
                WarpIconResources.getIconByName(it.lowercase())?.vector
            }

            // The outer box is 6dp larger than the image, and the image is aligned to the bottom
            // start, which leaves room at the top end for the badge to sit partly outside it.
            // Badge inner padding is space025 scaled by font size and clamped to space025–space05.
            // finalItemSize / 3 is passed positionally as contentPadding, the inset of icon
            // painters inside their slot.
            AdImage(
                ad = ad,
                modifier = Modifier.size(finalItemSize + 6.dp),
                imageModifier = imageModifier,
                badgeModifier = imageIconModifier
                    .background(
                        if (expired) WarpTheme.colors.background.disabled else WarpTheme.colors.icon.positive,
                        shape = CircleShape,
                    )
                    .padding(
                        (WarpTheme.dimensions.space025 * fontScale).coerceAtLeast(
                            WarpTheme.dimensions.space025
                        ).coerceAtMost(WarpTheme.dimensions.space05)
                    ),
                finalItemSize / 3,
                expired = expired,
                placeholderIcon = fallbackIcon
            )
        }
    }
}

/**
 * Draws one grid slot: an image chosen by the ad's state, plus a check badge over its top-right
 * corner for completed ads.
 */
@Composable
private fun AdImage(
    ad: Ad?,
    modifier: Modifier,
    imageModifier: Modifier,
    badgeModifier: Modifier,
    contentPadding: Dp,
    expired: Boolean = false,
    placeholderIcon: ImageVector?,
) {

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Branch order matters. Null is tested first, which lets the later branches read the ad's
        // fields, and a deleted ad shows the medal style even when it has an imageUri.
        when {
            // An empty slot shows the placeholder icon, tinted subtle with no fill, and has no
            // content description.
            ad == null -> {
                Image(
                    painter = if (placeholderIcon != null) {
                        rememberVectorPainter(placeholderIcon)
                    } else {
                        rememberVectorPainter(WarpIconResources.awardMedal.vector)
                    },
                    contentDescription = null,
                    modifier = imageModifier
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                        )
                        .padding(contentPadding)
                        .align(Alignment.BottomStart),
                    colorFilter = ColorFilter.tint(WarpTheme.colors.icon.subtle)
                )
            }

            // deleted is compared with true, so null counts as not deleted. The slot is filled
            // with the positive background, or the disabled one when expired, and the icon is
            // tinted white.
            ad.deleted == true -> {
                Image(
                    painter = if (placeholderIcon != null) {
                        rememberVectorPainter(placeholderIcon)
                    } else {
                        rememberVectorPainter(WarpIconResources.awardMedal.vector)
                    },
                    contentDescription = WarpIconResources.awardMedal.description,
                    modifier = imageModifier
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                        )
                        .background(if (expired) WarpTheme.colors.background.disabled else WarpTheme.colors.background.positive)
                        .padding(contentPadding)
                        .align(Alignment.BottomStart),
                    colorFilter = ColorFilter.tint(white)
                )
            }

            // An ad without a picture shows a landscape icon; when expired, it gets the disabled
            // background and a white tint together, otherwise the default background and a subtle
            // tint.
            ad.imageUri == null -> {
                Image(
                    painter = rememberVectorPainter(WarpIconResources.landscape.vector),
                    contentDescription = stringResource(no.fenrivex.dna.R.string.accessibility_ad_no_picture),
                    modifier = imageModifier
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                        )
                        .background(if (expired) WarpTheme.colors.background.disabled else WarpTheme.colors.background.default)
                        .padding(contentPadding)
                        .align(Alignment.BottomStart),
                    colorFilter = if (expired) {
                        ColorFilter.tint(white)
                    } else {
                        ColorFilter.tint(WarpTheme.colors.icon.subtle)
                    }
                )
            }

            else -> {
                // Only this branch loads a remote image through Glide; it gets no contentPadding,
                // so the picture fills the clipped rounded square.
                GlideImage(
                    imageModel = ad.imageUri,
                    modifier = imageModifier
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                        )
                        .align(Alignment.BottomStart),
                    contentDescription = stringResource(no.fenrivex.dna.R.string.accessibility_ad_picture)
                )
            }
        }

        // Add a check mark badge if the ad is completed
        if (ad != null && ad.completed == true) {
            // completed is compared with true, so null counts as not completed. The badge also
            // appears on deleted ads but never on empty slots, and badgeModifier already carries
            // its size, ring and fill from AdGridSection.
            Icon(
                painter = rememberVectorPainter(WarpIconResources.check.vector),
                contentDescription = WarpIconResources.check.description,
                modifier = badgeModifier
                    .align(Alignment.TopEnd),
                tint = Color.White
            )
        }
    }
}
