/*
 * Renders one tappable recommendation card: a fixed-size image with a favorite toggle, a darkening
 * gradient and the price laid over it, followed by optional title and metadata lines. The card
 * does no navigation or tracking itself; it sends UiEvent values through the single onEvent
 * callback. A view-tracking event is sent when the card enters composition for a given
 * recommendation. A tap sends an optional click-tracking event and then a navigation event. The
 * preview composes the card with sample data in light and dark modes.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.mobility.landingpage.LandingPageNavigationEvent
import com.oblera.nmp.mobility.landingpage.LandingPageTrackingEvent
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityRecommendation
import com.oblera.nmp.mobility.landingpage.domain.models.PulseTracking
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.oblera.nmp.warp.theme.white
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.favorites.ui.FavoritesTrackingParams

@Composable
fun RecommendationsListItem(
    modifier: Modifier = Modifier,
    recommendation: MobilityRecommendation,
    onEvent: (UiEvent) -> Unit,
) {
    // Keyed on the recommendation, so the view event is sent once when the card first composes and
    // again only when a recommendation that is not equal to the last one is passed, never on plain
    // recompositions. If tracking or its view payload is null, nothing is sent.
    LaunchedEffect(recommendation) {
        recommendation.tracking?.let {
            it.view?.let { view ->
                onEvent(
                    UiEvent(
                        tracking = LandingPageTrackingEvent.RecommendationItemViewEvent(view)
                    )
                )
            }
        }
    }
    // The width comes from a dimension resource so every card in a row is the same size. The clip
    // comes before clickable so the ripple stays inside the rounded corners.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .width(dimensionResource(id = R.dimen.recommendation_item_width))
            .clip(WarpTheme.shapes.roundedMedium)
            .clickable(
                role = Role.Button,
                indication = ripple(),
                interactionSource = remember { MutableInteractionSource() },
                onClick = {
                    recommendation.tracking?.let {
                        // The click-tracking event is sent before the navigation event. When
                        // tracking or its click payload is null, the tap sends only the navigation
                        // event, which carries the itemId as given.
                        it.click?.let { click ->
                            onEvent(
                                UiEvent(
                                    tracking = LandingPageTrackingEvent.RecommendationItemClickEvent(
                                        click
                                    )
                                )
                            )
                        }
                    }
                    onEvent(
                        UiEvent(
                            navigation = LandingPageNavigationEvent.NavigateToObjectPage(
                                recommendation.itemId
                            )
                        )
                    )
                },
            )
    ) {
        // The children are drawn in declaration order, so each later one sits on top of the
        // earlier ones: image, favorite button, gradient and then price. The box uses the same
        // fixed width as the card and its own fixed height.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.recommendation_item_width))
                .height(dimensionResource(id = R.dimen.recommendation_item_height)),
        ) {
            // Crop scales the image to fill the fixed box, trimming the overflow. The clip and the
            // border use the same rounded shape, so the outline follows the clipped corners.
            GlideImage(
                imageModel = recommendation.imageUrl,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(WarpTheme.shapes.roundedMedium)
                    .border(
                        WarpTheme.dimensions.borderWidth1,
                        WarpTheme.colors.border.default,
                        WarpTheme.shapes.roundedMedium
                    ),
            )
            // The favorite button appears only when itemId is non-null. itemId must be a decimal
            // number, because toLong throws NumberFormatException on any other text. The price is
            // passed along in the favorites tracking parameters.
            recommendation.itemId?.let { itemId ->
                FavoriteButton(
                    Modifier.align(Alignment.TopEnd),
                    itemId.toLong(),
                    FavoriteItemType.AD,
                    true,
                    trackingData = FavoritesTrackingParams(
                        vertical = PulseVertical("Mobility"),
                        price = recommendation.price,
                    ),
                )
            }
            // Gradient overlay that darkens the bottom of the image so the price stays readable
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(WarpTheme.shapes.roundedMedium)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Color.Transparent,
                                Color.Transparent,
                                Color.Black
                            )
                        )
                    )
            )
            // A null price is drawn as empty text, so the price element is still composed. It sits
            // in the bottom-start corner over the darkest part of the gradient.
            WarpText(
                text = recommendation.price ?: "",
                color = white,
                style = WarpTextStyle.BodyStrong,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(WarpTheme.dimensions.space2)
            )
        }
        // The title line and the spacer above it are shown only when the title is non-null and
        // non-empty, so a missing title leaves no gap below the image. Long titles are cut to one
        // line with an ellipsis.
        recommendation.title?.let { title ->
            if (title.isNotEmpty()) {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
                WarpText(
                    text = title,
                    style = WarpTextStyle.BodyStrong,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The metadata line follows the same rule as the title but uses a smaller space05 gap and
        // the Caption style.
        recommendation.metadata?.let { metaDataHint ->
            if (metaDataHint.isNotEmpty()) {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
                WarpText(
                    text = metaDataHint,
                    style = WarpTextStyle.Caption,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Two stacked Preview annotations render the same card once in light mode and once in dark mode.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun RecommendationListItemPreview() {
    // The card is wrapped because it contains a FavoriteButton, which is not composed here without
    // this container.
    FavoritePreviewWithKoin() {
        // The sample itemId is numeric, so toLong succeeds and the favorite button is shown. Both
        // tracking maps are set, so a tap in an interactive preview would reach the onEvent
        // lambda, which ignores the event.
        RecommendationsListItem(
            recommendation = MobilityRecommendation(
                itemId = "123123",
                title = "Test title",
                metadata = "metadata hint",
                type = null,
                price = "100000 kr",
                imageUrl = "",
                tracking = PulseTracking(
                    click = mapOf("param1" to "param2"),
                    view = mapOf("view1" to "view2"),
                ),
            ),
            onEvent = {}
        )
    }
}
