/*
 * Draws real-estate search results as clickable cards in three layouts, all fed from one
 * SearchResultComposeItem. RealEstateSmall and RealEstateSmallPreview build the same small card,
 * an image-and-author row with a favorite button plus a common details block, and differ only in
 * which favorite button they show. RealEstateSmallLargeScreen puts the text details in a flexible
 * left column and a fixed-size image on the right. Every optional part is skipped when its field
 * on the item is null.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.compose.Attributes
import com.oblera.nmp.foundation.search.compose.Info
import com.oblera.nmp.foundation.search.compose.SearchResultCard
import com.oblera.nmp.foundation.search.compose.TitleStrong
import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.favorites.ui.FavoriteButtonPreview
import no.fenrivex.status.FinnStatusCornerRibbon
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

import theme.FinnTheme

/**
 * Passing null for contentPadding gives the card no padding at all, because it is replaced by an
 * empty PaddingValues(). Leaving the argument out gives medium horizontal and small vertical
 * padding.
 */
@Composable
fun RealEstateSmall(
    resultEntry: SearchResultComposeItem,
    contentPadding: PaddingValues? = PaddingValues(
        horizontal = FinnTheme.dimensions.paddingMedium,
        vertical = FinnTheme.dimensions.paddingSmall,
    ),
    elevation: Dp = FinnTheme.dimensions.elevationMedium,
    onClick: () -> Unit,
) {
    SearchResultCard(
        onClick = onClick,
        values = contentPadding ?: PaddingValues(),
        elevation = elevation,
    ) {
        Column(modifier = Modifier) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // RealEstateSmallContent takes weight 1f in this row. The favorite button
                // therefore keeps its own size, and the image and author fill the rest of the
                // width.
                RealEstateSmallContent(resultEntry)
                RealEstateFavoriteButton(resultEntry)
            }
            // The shared details block sits below the image row, with medium padding on every
            // side.
            RealEstateCommon(resultEntry, modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium))
        }
        // The corner ribbon is added only when the item has one. It comes after the column inside
        // the card content.
        resultEntry.ribbon?.let {
            FinnStatusCornerRibbon(
                ribbon = it,
            )
        }
    }
}

/**
 * This matches RealEstateSmall line for line except for the favorite slot, which uses
 * FavoriteButtonPreview keyed only by adId. A layout change to one of the two should be made to
 * the other as well.
 */
@Composable
fun RealEstateSmallPreview(
    resultEntry: SearchResultComposeItem,
    contentPadding: PaddingValues? = PaddingValues(
        horizontal = FinnTheme.dimensions.paddingMedium,
        vertical = FinnTheme.dimensions.paddingSmall,
    ),
    elevation: Dp = FinnTheme.dimensions.elevationMedium,
    onClick: () -> Unit,
) {
    SearchResultCard(
        onClick = onClick,
        values = contentPadding ?: PaddingValues(),
        elevation = elevation,
    ) {
        Column(modifier = Modifier) {
            Row(modifier = Modifier.fillMaxWidth()) {
                RealEstateSmallContent(resultEntry)
                FavoriteButtonPreview(
                    id = resultEntry.adId,
                )
            }
            RealEstateCommon(resultEntry, modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium))
        }
        resultEntry.ribbon?.let {
            FinnStatusCornerRibbon(
                ribbon = it,
            )
        }
    }
}

/**
 * Declared on RowScope so weight() can be used; the caller's Row supplies that scope. Padding is
 * set only at start and top, so this row adds no space on its end or bottom edges.
 */
@Composable
private fun RowScope.RealEstateSmallContent(resultEntry: SearchResultComposeItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMedium,
            )
            .weight(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
            // Only the image is composed inside NMPTheme, while the text styles here come from
            // FinnTheme. The image has a fixed 105 by 70 dp size, and its url may be null when the
            // item has no main image.
            NMPTheme {
                ImageWithNmpColorPlaceholder(
                    url = resultEntry.mainImage?.url,
                    modifier = Modifier
                        .size(
                            width = 105.dp,
                            height = 70.dp,
                        )
                        .clip(
                            RoundedCornerShape(WarpTheme.dimensions.borderRadius2),
                        ),
                    contentDescription = "Small image",
                )
            }
            // The author text takes the width left beside the image through weight(1f). It is
            // capped at two lines and ends with an ellipsis when longer.
            resultEntry.author?.let {
                Text(
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMediumSmall)
                        .weight(1f),
                    text = it,
                    style = FinnTheme.typography.detail,
                    color = FinnTheme.warpColors.text.subtle,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
    }
}

/**
 * Unlike the small layouts, this card uses SearchResultCard's own default padding and elevation.
 * It also has no preview variant here.
 */
@Composable
fun RealEstateSmallLargeScreen(resultEntry: SearchResultComposeItem, onClick: () -> Unit) {
    SearchResultCard(
        onClick = onClick,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The text column takes weight 1f, so it shrinks or grows while the image on the right
            // stays at 198 by 150 dp.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(FinnTheme.dimensions.paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                resultEntry.author?.let {
                    Text(
                        modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                        text = it,
                        style = FinnTheme.typography.detail,
                        color = FinnTheme.warpColors.text.subtle,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The heading is limited to a single line, whereas the author above it may take
                // two.
                resultEntry.heading?.let {
                    TitleStrong(
                        title = it,
                        maxLines = 1,
                    )
                }
                resultEntry.location?.let {
                    Location(
                        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                        location = it,
                    )
                }
                resultEntry.infoItems?.let {
                    Info(
                        it,
                        Arrangement.spacedBy(FinnTheme.dimensions.paddingMediumSmall),
                    )
                }

                // Primary attributes are added before secondary ones, so they come first in the
                // dotted list. build() can return null, and in that case no Attributes row is
                // shown.
                val attributesList = DottedListBuilder().add(resultEntry.primaryAttributes)
                    .add(resultEntry.secondaryAttributes)
                    .build()
                attributesList?.let {
                    Attributes(
                        attributes = it,
                    )
                }
            }

            // Shared by the image box and the image itself
            val modifier = Modifier
                .size(
                    width = 198.dp,
                    height = 150.dp,
                )
                .clip(
                    RoundedCornerShape(
                        topEnd = 4.dp,
                        bottomEnd = 4.dp,
                    ),
                )
            // One modifier is applied to both this box and the image inside it. Both therefore
            // share the same fixed size and the same clip, which rounds only the top-end and
            // bottom-end corners by 4 dp.
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart,
            ) {
                NMPTheme {
                    ImageWithNmpColorPlaceholder(
                        url = resultEntry.mainImage?.url,
                        modifier = modifier,
                        contentDescription = "Small image",
                    )
                }
                // The ribbon is placed inside the image box, so it is laid over the image's
                // top-start corner rather than the whole card.
                resultEntry.ribbon?.let {
                    FinnStatusCornerRibbon(
                        ribbon = it,
                    )
                }
            }
        }

        // This full-width box comes after the row inside the card and aligns its content top-end.
        // That places the favorite button, shown in its vertical form, at the card's end side.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopEnd,
        ) {
            RealEstateFavoriteButton(resultEntry, vertical = true)
        }
    }
}
