/*
 * Builds the list-style real-estate search result rows. The standard row puts a 130 by 97 dp
 * thumbnail carrying the primary label badge beside a content column topped by the status ribbons.
 * The aggregated row drops the image and puts the badge at the top of the content instead. Both
 * share RealEstateSearchResultContent for time and location, titles, favourite button, info items,
 * author and attributes, and they become clickable only when an ad-link callback is given. The
 * preview functions at the end stack both rows and show a wrapping info row on sample data.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.runtime.Composable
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
import com.oblera.nmp.foundation.search.compose.SearchResultTitles
import com.oblera.nmp.foundation.search.compose.TimeAndLocation
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.FinnStatusRibbon as StatusRibbon
import no.fenrivex.ui.components.compose.DefaultBadge
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.LabelType
import theme.FinnTheme

/**
 * Preview lambda showing three short info items in one flow row.
 */
val realEstateInfoFlowRowPreview: @Composable () -> Unit = {
    RealEstateInfoFlowRow(infoItems = listOf("2013", "95200 km", "114 034 kr"))
}

@Composable
fun RealEstateListResultItem(
    resultEntry: SearchResultComposeItem,
    onAdLinkClick: ((adId: Long) -> Unit)? = null,
) {
    // Keyed on onAdLinkClick, so a new callback gets a new listener; a null callback yields a null
    // listener, and thenIfNonNull then adds no clickable, leaving the row inert.
    val singleClickListener = remember(onAdLinkClick) {
        onAdLinkClick?.let { ComposeSingleClickListenerWithValue(it) }
    }

    Row(
        modifier = Modifier
            .thenIfNonNull(singleClickListener) {
                // Clickable comes before padding, so the touch area includes the padding; the
                // click reports this entry's adId.
                Modifier.clickable { singleClickListener?.onClick(resultEntry.adId) }
            }
            .padding(FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.Top,
    ) {
        RealEstateAdImageContentList(resultEntry = resultEntry)

        // Weight 1f gives the content whatever width the fixed-size thumbnail leaves, and the
        // ribbons fill the content's extra-badge slot.
        RealEstateSearchResultContent(Modifier.weight(1f), resultEntry) {
            RealEstateStatusRibbons(resultEntry)
        }
    }
}

@Composable
fun RealEstateAdImageContentList(resultEntry: SearchResultComposeItem) {
    // Uses only mainImage, not imageUrls, and overlays the primary label badge on the top-start
    // corner of the image.
    Box(contentAlignment = Alignment.TopStart) {
        NMPTheme {
            ImageWithNmpColorPlaceholder(
                resultEntry.mainImage?.url,
                modifier = Modifier
                    .size(130.dp, 97.dp)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
            )
        }
        RealEstateSearchResultBadge(resultEntry = resultEntry, modifier = Modifier.align(Alignment.TopStart))
    }
}

@Composable
fun RealEstateListResultAggregatedItem(
    resultEntry: SearchResultComposeItem,
    onAdLinkClick: ((adId: Long) -> Unit)? = null,
) {
    // Same click wiring as RealEstateListResultItem: remembered per callback, and no clickable at
    // all when the callback is null.
    val singleClickListener = remember(onAdLinkClick) {
        onAdLinkClick?.let { ComposeSingleClickListenerWithValue(it) }
    }
    Box(modifier = Modifier
        .thenIfNonNull(singleClickListener) {
            Modifier.clickable { singleClickListener?.onClick(resultEntry.adId) }
        }
        .padding(FinnTheme.dimensions.paddingMedium),
        contentAlignment = Alignment.TopStart,
    ) {
        // There is no image here, so the badge moves into the extra-badge slot where the standard
        // row shows ribbons.
        RealEstateSearchResultContent(Modifier, resultEntry) {
            RealEstateSearchResultBadge(resultEntry = resultEntry)
        }
    }
}

@Composable
private fun RealEstateSearchResultContent(
    modifier: Modifier,
    item: SearchResultComposeItem,
    extraBadges: @Composable () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The text column takes weight 1f so the favourite button keeps its natural size at the
        // end of the row.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Slot content goes above time and location, so ribbons or a badge head the text.
                extraBadges()
                TimeAndLocation(item)
                SearchResultTitles(item)
            }

            Box(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                contentAlignment = Alignment.TopStart,
            ) {
                FavoriteButtonWithViewModel(item.adId, item.mainSearchKey, false)
            }
        }

        RealEstateInfoItemsList(item)


        // The author line appears only for non-private entries with a non-null author.
        if (!item.isPrivate) {
            item.author?.run { DetailText(this) }
        }

        // Each attribute string is optional and drawn only when non-null, primary before
        // secondary.
        item.primaryAttributes?.run { DetailText(this, Int.MAX_VALUE) }
        item.secondaryAttributes?.run { DetailText(this, Int.MAX_VALUE) }
    }
}

@Composable
fun RealEstateStatusRibbons(resultEntry: SearchResultComposeItem) {
    resultEntry.ribbon?.run { StatusRibbon(this) }
    resultEntry.secondaryRibbon?.run {
        // The secondary ribbon gets top padding only when a primary ribbon sits above it, so a
        // lone secondary ribbon has no gap.
        StatusRibbon(this, modifier = if (resultEntry.ribbon != null) {
            Modifier.padding(top = FinnTheme.dimensions.paddingMicro)
        } else {
            Modifier
        })
    }
}

@Composable
fun RealEstateInfoItemsList(resultEntry: SearchResultComposeItem) {
    // A null list draws nothing; exactly one item becomes a single Text without a line limit, and
    // any other size, empty included, goes to the flow row.
    resultEntry.infoItems?.let { infoItems ->
        if (infoItems.size == 1) {
            Text(
                text = infoItems.firstOrNull() ?: "",
                style = FinnTheme.typography.bodyStrong,
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
            )
        } else {
            RealEstateInfoFlowRow(infoItems)
        }
    }
}

@Composable
fun RealEstateInfoFlowRow(infoItems: List<String>) {
    // Items are laid out left to right and wrap to a new line when the next one does not fit; each
    // stays on one line and ends in an ellipsis when too long.
    FlowRow(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMicro),
        mainAxisSpacing = FinnTheme.dimensions.paddingMediumSmall
    ) {
        infoItems.forEach {
            Text(
                text = it,
                style = FinnTheme.typography.bodyStrong,
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Composable
fun RealEstateSearchResultBadge(modifier: Modifier = Modifier, resultEntry: SearchResultComposeItem) {
    // Only the first label of type PRIMARY is shown; no labels, or none of that type, draws no
    // badge.
    resultEntry.labels?.firstOrNull { it.type == LabelType.PRIMARY }
        ?.let { primaryLabel ->
            DefaultBadge(primaryLabel.text, modifier)
        }
}

@Preview(showBackground = true, backgroundColor = 0x00FFFFFF)
@Composable
fun RealEstateListResultItemPreview() {

    // Sample item with both ribbons, so the standard row shows them stacked with the gap between
    // them.
    val item = SearchResultComposeItem(
        adId = 0,
        mainSearchKey = SearchKey.SEARCH_ID_CAR_USED,
        heading = "Volkswagen Golf",
        location = "Bergen",
        author = "Bil Forhandler AS",
        infoItems = listOf("2013", "95200 km", "114 034 kr"),
        secondaryAttributes = "Merkeforhandler • 6 mnd garanti • Bytterett • Service",
        primaryAttributes = null,
        ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
        secondaryRibbon = Ribbon("Be om videovisning", RibbonStyle.SUCCESS),
        isPrivate = false,
    )

    FinnTheme {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            RealEstateListResultItem(item)
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(Color.Gray))

            // The aggregated row gets a PRIMARY label so its badge appears in place of the
            // ribbons.
            val primaryLabel = Label("1", "Status", LabelType.PRIMARY)
            RealEstateListResultAggregatedItem(item.copy(labels = listOf(primaryLabel)))
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(Color.Gray))
        }
    }

}

/**
 * Four long items to show the flow row wrapping onto several lines.
 */
@Preview(showBackground = true, backgroundColor = 0x00FFFFFF)
@Composable
fun RealEstateInfoFlowRowPreview() {
    FinnTheme {
        RealEstateInfoFlowRow(
            listOf(
                "Første oppføring",
                "Overtakelse etter avtale",
                "Boligkreditt",
                "Tilgjengelig for ettermonterte heis"))
    }
}
