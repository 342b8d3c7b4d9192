/*
 * Renders one recommended ad as a front-page card: an image with an optional badge, a favorite
 * button and a price overlay, followed by optional location, description and total-price text.
 * Tapping the card sends a UiEvent that navigates to the ad's object page, with a tracking event
 * only when click tracking data is present. Favorite state and the favorite dialog come from
 * objects resolved from the Koin root scope and keyed on the ad id. That favorite state also
 * drives the card's accessibility description and its long-click label. The two price helpers
 * format either a single value or a from/to range.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmp
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmpPrice
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsImage
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeAlignment
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoriteButtonStateProducer
import no.fenrivex.favorites.ui.FavoriteDialogFactory
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.formatting.currency.formatBrandCurrency

import theme.FinnTheme

/**
 * The default logger is resolved once per composition through remember; passing null suppresses
 * the missing-tracking debug message.
 */
@Composable
fun RecommendationNmpItem(
    modifier: Modifier = Modifier,
    recommendationNmpItem: RecommendationNmp,
    onUiEvent: (UiEvent) -> Unit,
    wrapper: NmpLogWrapper? = remember { GlobalContext.get().scopeRegistry.rootScope.get<NmpLogWrapper>() },
) {
    val click = recommendationNmpItem.pulseTracking?.click
    // Navigation still works without tracking data; this only logs, and it logs again on every
    // recomposition while click stays null.
    if (click == null && wrapper != null) {
        wrapper.d(TAG, "pulseTracking.CLICK is null - there will be no event sent")
    }
    val shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3, WarpTheme.dimensions.borderRadius3)

    // Every tap navigates, but trackingEvent is null when click is null. The trailing Unit
    // discards the result of onUiEvent so the lambda has the () -> Unit type that clickable and
    // the semantics action expect.
    val onAdClick = {
        onUiEvent(
            UiEvent(
                navigationActionEvent = FrontPageNavigation.NavigateToScreen(GlobalScreens.ObjectPage(recommendationNmpItem.adId)),
                trackingEvent = click?.let { FrontPageTracking.RecommendationItemClicked(it) },
            ),
        )
        Unit
    }

    val factory = GlobalContext.get().scopeRegistry.rootScope
    // remember is keyed on the item, so a new or unequal RecommendationNmp gets a fresh producer
    // bound to its adId, while recompositions with the same item reuse the old one.
    val favouriteState = remember(recommendationNmpItem) {
        factory.get<FavoriteButtonStateProducer>(parameters = { parametersOf(recommendationNmpItem.adId) })
    }
    // Starts as false until the flow emits, so the first frame always uses the not-favorite label
    // and description.
    val isFavourite by favouriteState.isItemFavorite(recommendationNmpItem.adId).collectAsStateWithLifecycle(false)
    val dialogFactory = remember(recommendationNmpItem) {
        factory.get<FavoriteDialogFactory>(parameters = { parametersOf(recommendationNmpItem.adId) })
    }
    // The description is rebuilt from isFavourite, so screen readers hear the updated text after
    // the favorite state changes.
    val description = buildRecommendationNmpDescription(recommendationNmpItem, isFavourite)
    val eventHandler = LocalFavoriteSnackbarHandler.current
    val context = LocalContext.current

    val favouriteTrackingData = FavoritesTrackingParams(
        page = "Frontpage",
        vertical = recommendationNmpItem.pulseVertical,
    )
    // Only the accessibility long-click uses this. Sighted users reach favorites through the
    // FavoriteButton drawn in PictureBlock.
    val onFavoriteActionClick = {
        dialogFactory.showFavoriteDialog(
            favoriteSnackbarHandler = eventHandler,
            context = context,
            itemId = recommendationNmpItem.adId,
            itemType = FavoriteItemType.AD.serverType,
            trackingParams = favouriteTrackingData,
        )
    }
    // The label tells an accessibility user what the long-click will do in the current state.
    val favoriteActionLabel = if (isFavourite) {
        stringResource(R.string.frontpage_edit_or_remove_from_favourites)
    } else {
        stringResource(R.string.frontpage_save_to_favourites)
    }
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters here. clip comes before clickable, so the ripple stays inside the
    // rounded shape. padding comes after clickable, so the bottom gap is still part of the
    // tappable area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(shape)
            .clickable(
                interactionSource = interactionSource, // Provide interaction source
                indication = ripple(), // Apply ripple
                role = Role.Button, // Define role
                onClick = onAdClick, // Handle click
            )
            .padding(bottom = WarpTheme.dimensions.space1)
            .clearAndSetSemantics {
                // clearAndSetSemantics drops the semantics of all children, including the image's
                // content description and the FavoriteButton. The card is therefore announced as
                // one node with this description and the actions below.
                contentDescription = description
                // Returning true reports the action as handled to the accessibility service.
                onClick {
                    onAdClick()
                    true
                }
                onLongClick(favoriteActionLabel) {
                    onFavoriteActionClick()
                    true
                }
            },

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PictureBlock(recommendationNmpItem, favouriteTrackingData)
        // A null location omits the row entirely rather than leaving an empty line.
        recommendationNmpItem.location?.let {
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                text = it,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Detail,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }

        recommendationNmpItem.description?.let {
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
                text = it,
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Body,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }

        // The total line appears only when both price and price.total are non-null. The value
        // passes through toInt before currency formatting.
        recommendationNmpItem.price?.total?.let { total ->
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
                text = recommendationNmpItemFormatTotalPrice(total.toInt()),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.DetailStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Box children stack in declaration order, so the image is the bottom layer. The badge column,
 * favorite button and price label are drawn over it at the top-start, top-end and bottom-start
 * corners.
 */
@Composable
private fun PictureBlock(recommendationNmpItem: RecommendationNmp, favouriteTrackingData: FavoritesTrackingParams) {
    Box(contentAlignment = Alignment.TopStart) {
        RecommendationImage(recommendationNmpItem.recommendationsImage)
        Column(
            modifier = Modifier
                .align(Alignment.TopStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            recommendationNmpItem.badge?.let {
                WarpBadge(
                    text = it.label,
                    style = RecommendationsBadgeStyleMapper().toWarpBadgeStyle(it.style),
                    alignment = WarpBadgeAlignment.None,
                    icon = if (it.iconWarpName.isNullOrBlank()) {
                        null
                    } else {
                        WarpIconResources.getIconByName(it.iconWarpName.lowercase())
                    },
                )
            }
        }
        // FinnTheme wraps only the favorite button, so the rest of the card keeps the surrounding
        // Warp theme.
        FinnTheme {
            FavoriteButton(
                modifier = Modifier.align(Alignment.TopEnd),
                adId = recommendationNmpItem.adId,
                favoriteButtonRipple = true,
                favoritesTrackingParams = favouriteTrackingData,
            )
        }
        // A non-null price does not guarantee a visible label; PriceLabel may still render
        // nothing.
        recommendationNmpItem.price?.let {
            PriceLabel(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = WarpTheme.dimensions.space1, bottom = WarpTheme.dimensions.space1),
                price = it,
            )
        }
    }
}

@Composable
private fun PriceLabel(
    modifier: Modifier,
    price: RecommendationNmpPrice,
) {
    val formattedPrice = recommendationNmpItemFormatOverlaidPrice(price = price)
    // When neither value nor from is set, the formatter returns an empty string, and the dark
    // overlay pill is skipped instead of showing with no text.
    if (formattedPrice.isNotBlank()) {
        Box(
            modifier = modifier
                .clip(WarpTheme.shapes.roundedMedium)
                .background(colorResource(no.fenrivex.dna.R.color.image_overlay_dark)),
            contentAlignment = Alignment.TopStart,
        ) {
            WarpText(
                modifier = Modifier
                    .padding(vertical = WarpTheme.dimensions.space05)
                    .padding(horizontal = WarpTheme.dimensions.space1),
                text = formattedPrice,
                color = Color.White,
                style = WarpTextStyle.CaptionStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Shape comes from the image model. Crop fills the aspect-ratio box and trims overflow, while
 * Inside only scales down and never enlarges. Compose's aspectRatio requires a positive ratio.
 */
@Composable
private fun RecommendationImage(image: RecommendationsImage) {
    // The border is drawn with the same rounded shape used for clipping, so its outline follows
    // the clipped corners.
    val borderSize = dimensionResource(id = R.dimen.recommendation_image_border_size)
    GlideImage(
        imageModel = image.resolvedUrl,
        // Landscape icon shown when loading fails
        error = rememberVectorPainter(WarpIconResources.landscape.vector),
        previewPlaceholder = R.drawable.preview_pic,
        contentScale = if (image.scalable) ContentScale.Crop else ContentScale.Inside,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(image.aspectRatio)
            .clip(WarpTheme.shapes.roundedMedium)
            .border(
                width = borderSize,
                color = WarpTheme.colors.border.default,
                shape = WarpTheme.shapes.roundedMedium,
            )
            .background(Color.White),
        contentDescription = stringResource(id = R.string.frontpage_recommendations_accessibility_ad),
    )
}

/**
 * A single value takes precedence over a range. For example, value null, from 1000 and to 2000
 * formats through formatBrandCurrency(1000, 2000), and with both value and from null the result is
 * "". This function is not composable, so it can be called outside composition.
 */
fun recommendationNmpItemFormatOverlaidPrice(price: RecommendationNmpPrice): String =
    price.value?.let { formatBrandCurrency(it) }
        ?: price.from?.let { formatBrandCurrency(it.toInt(), price.to) }
        ?: ""

/**
 * Marked composable only because stringResource needs composition to read the localized template
 * that wraps the formatted amount.
 */
@Composable
fun recommendationNmpItemFormatTotalPrice(totalPrice: Int): String =
    stringResource(R.string.frontpage_recommendations_total_price, formatBrandCurrency(totalPrice))

/**
 * Log tag used for the missing-click-tracking debug message.
 */
private const val TAG = "RecommendationNmpItem"
