/*
 * Renders mobility search results as Compose list items in two variants: a full item with a
 * fixed-size image, a primary-label badge over it and status ribbons, and an aggregated item with
 * no image that uses FoundationSearchResultBadge in the badge slot. Both variants fill one private
 * content column that stacks the badge slot, time and location, titles, a favorite button, info
 * items, author and attribute text. Each variant wraps its optional click callback in a
 * ComposeSingleClickListenerWithValue remembered per callback and adds the click modifier only
 * when a listener exists. Previews at the end build one sample entry and show both variants.
 */
package com.oblera.nmp.mobility.search.compose

import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.foundation.search.compose.DetailText
import com.oblera.nmp.foundation.search.compose.FavoriteButtonWithViewModel
import com.oblera.nmp.foundation.search.compose.FoundationSearchResultBadge
import com.oblera.nmp.foundation.search.compose.SearchResultTitles
import com.oblera.nmp.foundation.search.compose.TimeAndLocation
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.ui.components.compose.DefaultBadge
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.LabelType
import theme.FinnTheme

@Composable
@Suppress("LongMethod")
fun MobilityListResultItem(
    resultEntry: SearchResultComposeItem,
    onClick: ((adId: Long) -> Unit)? = null,
) {
    // Keyed on onClick, so the wrapper is rebuilt only when a different callback instance arrives;
    // a null onClick yields a null listener, and thenIfNonNull then adds no clickable modifier.
    val singleClickListener = remember(onClick) {
        onClick?.let { ComposeSingleClickListenerWithValue(it) }
    }
    Row(
        modifier = Modifier
            .thenIfNonNull(singleClickListener) {
                // The callback receives this entry's adId, not a position or the entry itself.
                Modifier.clickable(onClick = { singleClickListener?.onClick(resultEntry.adId) })
            }
            .padding(FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.Top,
    ) {
        // The image is 130 dp wide, and the content below takes weight(1f), so the text column
        // gets whatever width remains after the image and the medium spacing.
        MobilityAdImageContentList(resultEntry)
        MobilitySearchResultContent(
            modifier = Modifier.weight(1f),
            resultEntry = resultEntry,
            badge = { MobilityStatusRibbons(resultEntry) })
    }
}

@Composable
@VisibleForTesting
internal fun MobilityAdImageContentList(resultEntry: SearchResultComposeItem) {
    // The badge is a later child of this Box, so it draws on top of the image at its top-left
    // corner.
    Box(contentAlignment = Alignment.TopStart) {
        NMPTheme {
            // The size is fixed at 130 by 97 dp whatever the source image, and a null mainImage
            // passes a null url to the placeholder image.
            ImageWithNmpColorPlaceholder(
                url = resultEntry.mainImage?.url,
                modifier = Modifier
                    .size(width = 130.dp, height = 97.dp)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            )
        }
        MobilitySearchResultBadge(
            modifier = Modifier.align(Alignment.TopStart),
            resultEntry = resultEntry
        )
    }
}

/**
 * Same click handling as MobilityListResultItem, but with a Box and no image; the badge slot holds
 * FoundationSearchResultBadge instead of the status ribbons.
 */
@Composable
@Suppress("LongMethod")
fun MobilityListResultAggregatedItem(
    resultEntry: SearchResultComposeItem,
    onClick: ((adId: Long) -> Unit)? = null,
) {
    val singleClickListener = remember(onClick) {
        onClick?.let { ComposeSingleClickListenerWithValue(it) }
    }
    Box(
        modifier = Modifier
            .thenIfNonNull(singleClickListener) {
                Modifier.clickable(onClick = { singleClickListener?.onClick(resultEntry.adId) })
            }
            .padding(FinnTheme.dimensions.paddingMedium),
    ) {
        // A plain Modifier is enough here because the Box has a single child and nothing to share
        // width with.
        MobilitySearchResultContent(
            modifier = Modifier,
            resultEntry = resultEntry,
            badge = {
                FoundationSearchResultBadge(resultEntry = resultEntry)
            })
    }
}

@Composable
private fun MobilitySearchResultContent(
    modifier: Modifier,
    resultEntry: SearchResultComposeItem,
    badge: @Composable () -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        // The text column takes weight(1f), so the favorite button keeps its own size and stays at
        // the right edge however long the titles are.
        Row(verticalAlignment = Alignment.Top) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // The badge slot comes first, so ribbons or badges sit above the time, location
                // and titles.
                badge()
                TimeAndLocation(resultEntry)

                SearchResultTitles(
                    resultEntry = resultEntry
                )
            }

            Box(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
            ) {
                FavoriteButtonWithViewModel(
                    adId = resultEntry.adId,
                    key = resultEntry.mainSearchKey,
                    isFavorite = false,
                    trackingLabel = "Listing",
                )
            }
        }

        MobilityInfoItemsList(resultEntry)

        // Author text is hidden for private entries, and a null author shows nothing even when the
        // entry is not private.
        if (!resultEntry.isPrivate) {
            resultEntry.author?.let { DetailText(it) }
        }

        // Both attribute lines pass Int.MAX_VALUE to DetailText, while the author line above uses
        // DetailText's default for that argument.
        resultEntry.primaryAttributes?.let { DetailText(it, Int.MAX_VALUE) }
        resultEntry.secondaryAttributes?.let { DetailText(it, Int.MAX_VALUE) }
    }
}

@Composable
@VisibleForTesting
internal fun MobilityStatusRibbons(
    resultEntry: SearchResultComposeItem,
) {
    // The secondary ribbon gets a micro top padding only when a primary ribbon is drawn above it,
    // so a lone secondary ribbon has no leading gap.
    resultEntry.ribbon?.let { FinnStatusRibbon(it) }

    resultEntry.secondaryRibbon?.let {
        val ribbonSpacing = if (resultEntry.ribbon != null) {
            Modifier.padding(top = FinnTheme.dimensions.paddingMicro)
        } else {
            Modifier
        }

        FinnStatusRibbon(it, ribbonSpacing)
    }

}

@Composable
@VisibleForTesting
internal fun MobilityInfoItemsList(
    resultEntry: SearchResultComposeItem,
) {
    // A null list renders nothing. Exactly one item becomes a single Text with no maxLines. Any
    // other size, including an empty list, goes to the flow row, so an empty list still adds the
    // row's vertical padding; for example, ["2013", "95200 km"] takes the flow-row path.
    resultEntry.infoItems?.let { items ->
        if (items.size == 1) {
            Text(
                text = items.firstOrNull().orEmpty(),
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                style = FinnTheme.typography.bodyStrong
            )
        } else {
            MobilityInfoFlowRow(items)
        }
    }

}

@Composable
fun MobilityInfoFlowRow(infoItems: List<String>) {
    // FlowRow wraps items onto a new line when they do not fit the width. Each item is limited to
    // one line with an ellipsis, and items are separated by paddingMediumSmall along the row.
    FlowRow(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMicro),
        mainAxisSpacing = FinnTheme.dimensions.paddingMediumSmall,
        content = {
            infoItems.forEach { item ->
                Text(
                    text = item,
                    color = FinnTheme.warpColors.text.default,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FinnTheme.typography.bodyStrong
                )
            }
        }
    )
}

@Composable
@VisibleForTesting
internal fun MobilitySearchResultBadge(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
) {
    // Only the first PRIMARY label is shown. A null list, or a list with no PRIMARY label, draws
    // no badge; with the preview's single PRIMARY label, the badge reads "Status".
    resultEntry.labels?.filter { it.type == LabelType.PRIMARY }?.firstOrNull()?.let { label ->
        DefaultBadge(
            text = label.text,
            modifier = modifier
        )
    }
}

@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun MobilityInfoFlowRowPreview() {
    FinnTheme {
        MobilityInfoFlowRow(listOf("2013", "95200 km", "114 034 kr"))
    }
}

@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun MobilityListResultItemPreview() {
    // The sample entry sets both ribbons, so the spaced secondary-ribbon path is visible. It has
    // no labels, so the first item shows no image badge.
    val resultItem = SearchResultComposeItem(
        adId = 0L,
        mainSearchKey = SearchKey.SEARCH_ID_CAR_USED,
        heading = "Volkswagen Golf",
        location = "Bergen",
        infoItems = listOf("2013", "95200 km", "114 034 kr"),
        isPrivate = false,
        author = "Bil Forhandler AS",
        flags = listOf("sold", "edialog"),
        primaryAttributes = "Merkeforhandler • 6 mnd garanti • Bytterett • Service",
        ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
        secondaryRibbon = Ribbon("Be om videovisning", RibbonStyle.SUCCESS)
    )

    FinnTheme {
        Column {
            // No onClick is passed here, so neither previewed item gets a clickable modifier.
            MobilityListResultItem(resultItem)

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(Color.Gray)
            )

            // The copy adds one PRIMARY label, so the aggregated item receives an entry that has a
            // label for its badge slot.
            MobilityListResultAggregatedItem(
                resultItem.copy(
                    labels = listOf(
                        Label(
                            text = "Status",
                            id = "1",
                            type = LabelType.PRIMARY
                        )
                    )
                )
            )

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(Color.Gray)
            )
        }
    }
}
