/*
 * Renders one cross-brand recommendation card: a picture block with an optional badge and an
 * optional price or text overlay, then a subheading and a heading. The public composable builds
 * one click action that emits a UiEvent with navigation to the item's URL, plus a tracking event
 * when the item carries one. It wires that action into both the ripple click and the accessibility
 * click. The private composables stack the image, badge and overlay in a Box, so their order
 * decides which draws on top.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.text.style.TextOverflow

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrand
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrandOverlay
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsImage
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadgeStyle
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeAlignment
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.dna.R as DnaR
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty

import org.koin.core.context.GlobalContext

@Composable
fun RecommendationCrossbrandItem(
    modifier: Modifier = Modifier,
    recommendationCrossbrand: RecommendationCrossbrand,
    onUiEvent: (UiEvent) -> Unit,
    wrapper: NmpLogWrapper? = remember {
        // The default is looked up once per call site through remember rather than on every
        // recomposition; callers may pass null, and every ?. call below then skips logging.
        GlobalContext.get().scopeRegistry.rootScope.get<NmpLogWrapper>() as NmpLogWrapper?
    },
) {
    // When this is null, clicks still navigate but carry no tracking event; the lambda below
    // captures this value instead of reading it again.
    val clickTracking = recommendationCrossbrand.pulseTracking?.click
    wrapper?.d("RecommendationCrossbrandItem", "pulseTracking.CLICK : $clickTracking")

    if (clickTracking == null) {
        wrapper?.d(
            "RecommendationCrossbrandItem",
            "pulseTracking.CLICK is null - there will be no event sent",
        )
    }

    val shape =
        RoundedCornerShape(
            topStart = WarpTheme.dimensions.borderRadius3,
            topEnd = WarpTheme.dimensions.borderRadius3,
        )

    // This text becomes the card's only content description, because clearAndSetSemantics below
    // drops the semantics of the image and both texts.
    val  description = buildRecommendationCrossbrandDescription(recommendationCrossbrand)

    // One lambda serves both touch and accessibility activation, so both emit the same event; with
    // no click tracking, the UiEvent gets null as its tracking argument.
    val onClickAction: () -> Unit = {
        onUiEvent(
            UiEvent(
                FrontPageNavigation.AuthNavToUrl(recommendationCrossbrand.urlTarget),
                clickTracking?.let {
                    wrapper?.d("RecommendationCrossbrandItem", "pulseTracking.CLICK : $clickTracking")
                    FrontPageTracking.RecommendationItemClicked(it)
                },
            ),
        )
    }

    // Names the custom accessibility click action announced to screen readers.
    val label = stringResource(R.string.frontpage_open_link_in_browser)

    // Add a Role.Button to combine semantics and click handling, by using `clearAndSetSemantics`

    val modifierWithSemantics =
        modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(shape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClickAction, role = Role.Button,
            )
            .padding(bottom = WarpTheme.dimensions.space1)
            .clearAndSetSemantics {
                // clip comes before clickable so the ripple follows the rounded top corners.
                // clickable comes before padding so the bottom padding stays inside the tappable
                // area.
                contentDescription = description

                // Returning true reports the action as handled; without this onClick, the cleared
                // semantics would leave no accessibility click.
                onClick(label, {
                    onClickAction()
                    true
                })
            }

    Column(
        modifier = modifierWithSemantics,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The subheading is drawn above the heading; each is cut to two lines with an ellipsis.
        CrossbrandItemPictureBlock(recommendationCrossbrand)


        WarpText(
            recommendationCrossbrand.subheading,
            Modifier.padding(top = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        WarpText(
            recommendationCrossbrand.heading,
            Modifier.padding(top = WarpTheme.dimensions.space025),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Body,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun CrossbrandItemPictureBlock(recommendationCrossbrand: RecommendationCrossbrand) {
    // Box draws its children in call order: first the image, then the badge at top start, then the
    // overlay at bottom start over both.
    Box(contentAlignment = Alignment.TopStart) {
        CrossBrandItemImage(recommendationCrossbrand.image)

        // Add the badge when provided
        val badge = recommendationCrossbrand.badge
        val label: String? = badge?.label
        // A badge with a null label is not drawn at all.
        if (badge != null && label != null) {
            // This when is an expression over the enum, so it must be exhaustive; a new
            // RecommendationsBadgeStyle value will not compile until it is mapped here.
            val warpBadgeStyle =
                when (badge.style) {
                    RecommendationsBadgeStyle.INFO -> WarpBadgeStyle.Info
                    RecommendationsBadgeStyle.SUCCESS -> WarpBadgeStyle.Success
                    RecommendationsBadgeStyle.WARNING -> WarpBadgeStyle.Warning
                    RecommendationsBadgeStyle.ERROR -> WarpBadgeStyle.Error
                    RecommendationsBadgeStyle.DISABLED -> WarpBadgeStyle.Disabled
                    RecommendationsBadgeStyle.NEUTRAL -> WarpBadgeStyle.Neutral
                    RecommendationsBadgeStyle.SPONSORED -> WarpBadgeStyle.Sponsored
                    RecommendationsBadgeStyle.PRICE -> WarpBadgeStyle.Price
                }

            // Every badge gets the external-link icon, whatever its style.
            WarpBadge(
                Modifier.align(Alignment.TopStart),
                label,
                style = warpBadgeStyle,
                iconResourceId = WarpIconResources.linkExternal,
                alignment = WarpBadgeAlignment.None,
            )
        }

        // Add the price or text overlay when provided
        val overlay = recommendationCrossbrand.overlay

        // The overlay is given its margin and bottom-start alignment here, because align is only
        // available in this BoxScope.
        if (overlay != null) {
            val marginModifier =
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space1,
                    )

            CrossBrandItemOverlay(
                modifier = marginModifier,
                overlay = overlay,
            )
        }
    }
}

/**
 * Draws nothing when there is neither a price nor non-empty text, so an overlay object alone does
 * not guarantee a visible label.
 */
@Composable
private fun CrossBrandItemOverlay(
    modifier: Modifier,
    overlay: RecommendationCrossbrandOverlay,
) {
    // A price takes precedence over text when both are set and is formatted as currency; otherwise
    // the raw text is used, which may be null.
    val textOverlay = if (overlay.price != null) formatBrandCurrency(overlay.price) else overlay.text

    if (textOverlay.isNotNullOrEmpty()) {
        Box(
            modifier =
                modifier
                    .clip(WarpTheme.shapes.roundedMedium)
                    .background(color = colorResource(DnaR.color.image_overlay_dark)),
            contentAlignment = Alignment.TopStart,
        ) {
            // White single-line caption on the dark overlay colour; long values are cut with an
            // ellipsis rather than wrapped.
            WarpText(
                textOverlay,
                Modifier
                    .padding(vertical = WarpTheme.dimensions.space05)
                    .padding(horizontal = WarpTheme.dimensions.space1),
                color = Color.White,
                style = WarpTextStyle.CaptionStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun CrossBrandItemImage(image: RecommendationsImage) {
    val borderWidthDp =
        dimensionResource(R.dimen.recommendation_image_border_size)
    // A scalable image uses Crop and fills the aspect-ratio box, trimming edges. A non-scalable
    // image uses Inside: it is shrunk to fit but never enlarged, so the white background shows
    // around it.
    val scaling =
        ContentScale.Inside.takeIf {
            !image.scalable
        } ?: ContentScale.Crop

    // The landscape vector is painted when loading fails. The preview drawable is used only in
    // Compose previews. The content description here is discarded by the parent card's
    // clearAndSetSemantics. aspectRatio takes the height from the full width; for example, 1.5 on
    // a 300dp width gives 200dp.
    GlideImage(
        image.resolvedUrl,
        contentDescription =
            stringResource(R.string.frontpage_recommendations_accessibility_ad),
        contentScale = scaling,
        error = rememberVectorPainter(image = WarpIconResources.landscape.vector),
        previewPlaceholder = R.drawable.preview_pic,
        modifier =
            Modifier
                .fillMaxWidth()
                .aspectRatio(image.aspectRatio)
                .clip(WarpTheme.shapes.roundedMedium)
                .border(
                    width = borderWidthDp,
                    color = WarpTheme.colors.border.default,
                    shape = WarpTheme.shapes.roundedMedium,
                )
                .background(Color.White),
    )
}
