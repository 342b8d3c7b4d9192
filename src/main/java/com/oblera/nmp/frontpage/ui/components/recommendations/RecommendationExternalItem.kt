/*
 * Draws one recommendation card that links to an external site: a bordered image, an optional
 * badge, up to two lines of description and an external-link icon. One click lambda builds the
 * UiEvent, and both the pointer click and the accessibility click action call it, so the two paths
 * always emit the same navigation and tracking. The semantics of the child views are replaced by a
 * single description, so a screen reader treats the card as one button. When the item has no click
 * tracking, the card still navigates, and a debug line is logged.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationExternal
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeAlignment
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import org.koin.androidx.compose.get

/** Presents item of Recommendations list that represents external website.
 * Item comprises [RecommendationExternal.description] and [RecommendationExternal.recommendationsImage]
 * It will also contain [com.oblera.nmp.warp.components.WarpBadge] when [RecommendationExternal.badge] is set
 *
 * Item is clickable and generates open URL navigation [com.oblera.nmp.frontpage.ui.FrontPageNavigation.AuthNavToUrl]
 * Clicking on item will also generate click tracking as set in [RecommendationExternal.pulseTracking].
 *
 * @param recommendationExternalItem item represents external site
 * @param onUiEvent [UiEvent] called on item clicked
 * @param wrapper used for logging debug messages
 * */
@Composable
fun RecommendationExternalItem(
    modifier: Modifier = Modifier,
    recommendationExternalItem: RecommendationExternal,
    onUiEvent: (UiEvent) -> Unit,
    wrapper: NmpLogWrapper? = get(),
) {

    // Log tag used only for the missing-tracking debug message below.
    val tag = "RecommendationExternalItem"
    // A null click leaves the UiEvent's tracking null, so opening the URL still works. The check
    // runs, and the message is logged, on every composition.
    val click = recommendationExternalItem.pulseTracking?.click
    if (click == null) wrapper?.d(tag, "pulseTracking.CLICK is null - there will be no event sent")
    // Rounds only the top corners. For a radius r the shape is (r, r, 0, 0), and the clip below
    // also bounds the ripple to it.
    val shape = WarpTheme.dimensions.borderRadius3.let {
        RoundedCornerShape(it, it, 0.dp, 0.dp)
    }
    // Computed here because the semantics block below replaces all child semantics with this
    // single description.
    val itemDescription = buildRecommendationExternalDescription(recommendationExternalItem)
    // Shared by the pointer click and the accessibility click action, so both emit the same
    // UiEvent: navigation to urlTarget, plus tracking only when click data exists.
    val onClickAction = {
        onUiEvent(
            UiEvent(
                FrontPageNavigation.AuthNavToUrl(recommendationExternalItem.urlTarget),
                click?.let { FrontPageTracking.RecommendationItemClicked(it) }
            )
        )
    }

    // Read during composition because stringResource is composable and cannot be called inside the
    // semantics lambda.
    val clickActionLabel = stringResource(R.string.frontpage_open_link_in_browser)

    // The clip comes before clickable so the ripple follows the rounded shape.
    // clearAndSetSemantics drops the image, badge and text semantics in favour of one node.
    Column(
        modifier
            .fillMaxWidth()
            .clip(shape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                role = Role.Button,
                onClick = onClickAction,
            )
            .clearAndSetSemantics {
                contentDescription = itemDescription
                // The action returns true to report the click as handled to accessibility
                // services.
                onClick(
                    label = clickActionLabel,
                    action = {
                        onClickAction()
                        true
                    })
            }
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        val itemImage = recommendationExternalItem.recommendationsImage.resolvedUrl
        // Crop fills the aspect-ratio box and may cut the image's edges. Inside shows the whole
        // image and never upscales it.
        val contentScale =
            if (recommendationExternalItem.recommendationsImage.scalable) ContentScale.Crop else ContentScale.Inside
        // The landscape vector is shown when loading fails, and the drawable below is used only in
        // tooling previews.
        val previewPlaceholderIcon = rememberVectorPainter(WarpIconResources.landscape.vector)
        val previewPlaceholderDrawable = R.drawable.preview_pic

        // This shape differs from the card's outer shape, and the clip and the 1dp border both use
        // it so their outlines match.
        val borderShape = WarpTheme.shapes.roundedMedium
        GlideImage(
            imageModel = itemImage,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(recommendationExternalItem.recommendationsImage.aspectRatio)
                .clip(borderShape)
                .border(
                    1.dp,
                    WarpTheme.colors.border.default,
                    borderShape,
                ),
            contentScale = contentScale,
            error = previewPlaceholderIcon,
            previewPlaceholder = previewPlaceholderDrawable
        )

        Row(
            modifier = Modifier
                .padding(
                    top = WarpTheme.dimensions.space05,
                    bottom = WarpTheme.dimensions.space2
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // A weight with fill = false lets the text column shrink to its content yet never
            // exceed the space left beside the icon, which keeps the icon at the row's end.
            Column(
                modifier = Modifier.weight(1.0f, fill = false),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The badge appears only when one is set. Its style is mapped to a Warp badge
                // style on each composition.
                recommendationExternalItem.badge?.let {
                    val badgeStyle = RecommendationsBadgeStyleMapper().toWarpBadgeStyle(it.style)
                    WarpBadge(
                        label = it.label,
                        badgeStyle = badgeStyle,
                        alignment = WarpBadgeAlignment.None
                    )
                }

                // A null description renders as empty text. Longer text is cut to two lines with
                // an ellipsis.
                WarpText(
                    text = recommendationExternalItem.description ?: "",
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.Body,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The icon size comes from a dimension resource and scales with the font scale, so it
            // grows along with the text.
            WarpIcon(
                icon = WarpIconResources.linkExternal,
                size = WarpDimensions.adaptDpToFontScale(
                    dimensionResource(R.dimen.recommendation_external_icon_size)
                ),
                tint = WarpTheme.colors.icon.subtle,
            )
        }
    }
}
