/*
 * Builds the Compose card for one ad on the front page. FrontPageListItemDefault and
 * FrontPageListItemPopular both call FrontPageListItem, and each passes its own row for the bottom
 * of the card: bedrooms and size, or clicks and favorites. FrontPageListItem stacks a column (a
 * fading image, then location, title, caption and that row) under two overlays. The top-start
 * corner shows a badge or the first viewing date. The top-end corner has a calendar button and a
 * favorite button. A long press on the card and a tap on the calendar button both call the same
 * onLongClick.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.graphics.drawable.Drawable
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.oblera.nmp.realestateclient.AdViewingUI
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.launch
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.favorites.ui.FavoriteButtonWithBackground
import no.fenrivex.favorites.ui.FavoritesTrackingParams

/**
 * The default variant: forwards every card field unchanged and turns bedrooms and size into the
 * card's bottom row.
 */
@Composable
internal fun FrontPageListItemDefault(
    modifier: Modifier = Modifier,
    image: String,
    location: String?,
    title: String?,
    adViewing: AdViewingUI? = null,
    bedrooms: String?,
    size: String?,
    caption: String?,
    adId: Long,
    onClick: (adId: Long) -> Unit,
    onLongClick: (() -> Unit)? = null,
    adType: String,
    badge: String?,
    showViewings: Boolean = false
) {
    FrontPageListItem(
        modifier = modifier,
        image = image,
        location = location,
        title = title,
        adViewing = adViewing,
        caption = caption,
        adId = adId,
        onClick = onClick,
        onLongClick = onLongClick,
        adType = adType,
        badge = badge,
        showViewings = showViewings
    ) {
        // Sits under the caption with the same space1 top gap that the other text rows use.
        BedroomsAndSize(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            bedrooms = bedrooms,
            size = size
        )
    }
}

/**
 * Children of the outer Box are drawn in order, so the badge, date chip and button row are painted
 * over the image column.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun FrontPageListItem(
    modifier: Modifier = Modifier,
    image: String,
    location: String?,
    title: String?,
    adViewing: AdViewingUI? = null,
    caption: String?,
    adId: Long,
    onClick: (adId: Long) -> Unit,
    onLongClick: (() -> Unit)? = null,
    adType: String,
    badge: String?,
    showViewings: Boolean = false,
    content: @Composable () -> Unit
) {

    // Remembered so that recompositions keep one instance, which carries press state to the
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The clip comes before combinedClickable, so the bounded ripple stays inside the rounded
    // corners. When onLongClick is null, a long press is still detected but does nothing.
    Box(
        modifier
            .fillMaxHeight()
            .clip(WarpTheme.shapes.roundedMedium)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true),
                onLongClick = { onLongClick?.invoke() },
                onClick = { onClick(adId) }
            )
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // The same rounded shape clips both the image box and the image itself.
            val shape = WarpTheme.shapes.roundedMedium
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(shape)
            ) {
                // With aspect ratio 1.5 the height follows the width: a 300dp-wide card gets a
                // 200dp-high image.
                ImageWithFadeIn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.5f)
                        .clip(shape),
                    url = image
                )
            }

            if (location != null) {
                WarpText(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    text = location,
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Detail
                )
            }
            // The title sits closer to a location line above it (space025) and uses the normal
            // space1 gap only when it starts the text block.
            if (title != null) {
                WarpText(
                    modifier = Modifier.padding(
                        top = if (location != null) WarpTheme.dimensions.space025 else WarpTheme.dimensions.space1
                    ),
                    text = title,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.Body
                )
            }
            // Always laid out, with null becoming empty text, so the gap and the content slot
            // below keep their place when there is no caption.
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                text = caption ?: "",
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.CaptionStrong,
                maxLines = 3
            )

            // The variant-specific row always comes last, under the caption.
            content()
        }
        // The badge takes the top-start corner; otherwise the first viewing date may be shown there
        if (badge != null) {
            WarpBadge(
                modifier = Modifier.align(Alignment.TopStart),
                text = badge,
                style = WarpBadgeStyle.Warning
            )
        } else {
            NMPTheme(false) {
                // The date chip needs three things: no badge, showViewings true, and at least one
                // viewing. Only the first entry in the viewings list is shown.
                if (showViewings) {
                    val dateTime = adViewing?.viewings?.firstOrNull()
                    if (dateTime != null) {
                        Column(
                            modifier = Modifier
                                .padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space2)
                                .align(Alignment.TopStart)
                                .background(
                                    WarpTheme.colors.background.default,
                                    WarpTheme.shapes.roundedMedium
                                )
                                .padding(horizontal = WarpTheme.dimensions.space1)
                                .padding(vertical = WarpTheme.dimensions.space05),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The chip shows the upper-cased month in a fixed red over the day of
                            // month, centred in a rounded block on the default background.
                            WarpText(
                                text = dateTime.month.uppercase(),
                                color = Color(0xFFFA270F),
                                style = WarpTextStyle.CaptionStrong
                            )
                            WarpText(
                                modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
                                text = dateTime.dayOfMonth,
                                style = WarpTextStyle.CaptionStrong
                            )
                        }
                    }
                }
            }
        }

        // Aligned to the top-end corner, so it never overlaps the top-start badge or date chip.
        NMPTheme(false) {
            Row(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space15, end = WarpTheme.dimensions.space15)
                    .align(Alignment.TopEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This test ignores showViewings, so the calendar button appears whenever any
                // viewing exists, even if the date chip is hidden. Tapping it runs onLongClick,
                // the same action as a long press on the card.
                if (adViewing?.viewings?.isNotEmpty() == true) {
                    IconWithBackground(modifier = Modifier.padding(end = WarpTheme.dimensions.space15),
                        onClick = { onLongClick?.invoke() }, resource = WarpIconResources.calendar)
                }

                val context = LocalContext.current
                // remember has no key, so these params are built from adType on first composition
                // and kept unchanged across recompositions.
                val favoritetrackingParams = remember {
                    FavoritesTrackingParams(
                        vertical = PulseVerticalHelper.verticalFromAdType(adType = adType)
                    )
                }
                // The button gets the ad id, the current Context and the tracking params, and
                // decides its own favorite state.
                FavoriteButtonWithBackground(
                    modifier = Modifier,
                    id = adId,
                    context = context,
                    trackingData = favoritetrackingParams
                )
            }
        }
    }
}

/**
 * Each icon-and-text pair is drawn only when its value is non-null. The end padding after the
 * bedrooms text spaces it from the ruler icon. If both values are null, the row is empty but still
 * keeps its modifier's top padding.
 */
@Composable
private fun BedroomsAndSize(modifier: Modifier, bedrooms: String?, size: String?) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (bedrooms != null) {
            WarpIcon(
                modifier = Modifier,
                icon = WarpIconResources.doubleBed,
                size = WarpTheme.dimensions.icon.small
            )
            WarpText(
                modifier = Modifier
                    .padding(start = WarpTheme.dimensions.space05)
                    .padding(end = WarpTheme.dimensions.space15),
                text = bedrooms,
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Detail
            )
        }
        if (size != null) {
            WarpIcon(
                modifier = Modifier,
                icon = WarpIconResources.ruler,
                size = WarpTheme.dimensions.icon.small
            )
            WarpText(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
                text = size,
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Detail
            )
        }
    }
}

/**
 * The popular variant always passes adViewing as null and leaves showViewings at false. So it
 * never shows the date chip or the calendar button, only the badge when one is given.
 */
@Composable
internal fun FrontPageListItemPopular(
    modifier: Modifier = Modifier,
    image: String,
    location: String?,
    title: String?,
    caption: String?,
    adId: Long,
    onClick: (adId: Long) -> Unit,
    onLongClick: (() -> Unit)? = null,
    adType: String,
    badge: String?,
    clicks: Long,
    favorites: Long
) {
    FrontPageListItem(
        modifier = modifier,
        image = image,
        location = location,
        title = title,
        adViewing = null,
        caption = caption,
        adId = adId,
        onClick = onClick,
        onLongClick = onLongClick,
        adType = adType,
        badge = badge
    ) {
        // The clicks and favorites counts fill the content slot with the same space1 top gap as
        // the default variant.
        NumberOfClicksAndFavorites(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            clicks = clicks,
            numberOfFavorites = favorites
        )
    }
}

/**
 * A 32dp white circle with a small shadow around a small icon. The shadow comes before the
 * background, so both follow the circle shape.
 */
@Composable
private fun IconWithBackground(
    modifier: Modifier,
    onClick: () -> Unit,
    resource: WarpIconResource
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
            .shadow(
                elevation = WarpTheme.dimensions.shadowSmall,
                shape = CircleShape
            )
            .background(Color.White, CircleShape)
            .size(32.dp)
    ) {
        WarpIcon(
            icon = resource,
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.icon.default
        )
    }
}

/**
 * Loads a resized image URL with Glide and fades it in from fully transparent once the image is
 * ready.
 */
@Composable
fun ImageWithFadeIn(
    modifier: Modifier,
    url: String
) {
    // Keyed on url, so the resolved link is only worked out again when the input URL changes. It
    // is not rebuilt on every recomposition.
    val listingsLink = remember(url) {
        UrlResolver(
            url = url,
            UrlResolver.AddUrlDim.WIDTH
        ).resolveUrl(1000, 1000)
    }

    // The image starts fully transparent. If loading fails, nothing here raises the alpha, so it
    // stays at 0.
    val imageAlpha = remember { Animatable(0f) }
    // This scope is tied to the composition, so a fade still running is cancelled if the card
    // leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    GlideImage(
        imageModel = listingsLink,
        modifier = modifier.graphicsLayer { alpha = imageAlpha.value },
        requestListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                return false // pass on to Glide to handle
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Fade the image in once it has loaded
                coroutineScope.launch {
                    // Uses Animatable's default spring. Because the alpha is remembered per
                    // composition, a card that enters composition again starts at 0 and fades in
                    // again, even if the image is already cached.
                    imageAlpha.animateTo(1f)
                }
                return false // pass on to Glide to handle
            }
        }
    )
}
