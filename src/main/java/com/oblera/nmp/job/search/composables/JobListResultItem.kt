/*
 * Renders job search results as Compose rows in two variants that share one content column.
 * JobListResultItem puts an image beside the content and shows status ribbons at its top.
 * JobListResultAggregatedItem drops the image and shows the first primary label as a badge
 * instead. Both variants route clicks through a remembered ComposeSingleClickListenerWithValue
 * that receives the entry's adId. JobSearchResultContent stacks the caller's slot, time and
 * location, titles and a favorite button, then the info items, author and attribute lines. The
 * previews render both variants with sample data.
 */
package com.oblera.nmp.job.search.composables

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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.ui.components.compose.DefaultBadge
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.LabelType
import theme.FinnTheme

@Composable
fun JobListResultItem(
    resultEntry: SearchResultComposeItem,
    onClick: ((Long) -> Unit)? = null,
) {
    // Remembered with onClick as its key, so the listener is rebuilt only when the callback
    // changes. A null callback gives a null listener, and the clickable modifier is handed to
    // thenIfNonNull together with that listener.
    val listener = remember(onClick) { onClick?.let { ComposeSingleClickListenerWithValue(it) } }
    Row(
        modifier = Modifier
            .thenIfNonNull(listener) { Modifier.clickable { listener?.onClick(resultEntry.adId) } }
            .padding(FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.Top,
    ) {
        // The image sits on the left. The content column gets weight(1f), so it takes all the
        // width left after the image and the spacing.
        JobResultImage(resultEntry)
        // The ribbons go in the content slot, so they are drawn above the time, location and
        // titles.
        JobSearchResultContent(
            modifier = Modifier.weight(1f),
            resultEntry,
            content = {
                JobStatusRibbons(resultEntry)
            },
        )
    }
}

@Composable
fun JobListResultAggregatedItem(
    resultEntry: SearchResultComposeItem,
    onClick: ((Long) -> Unit)? = null,
) {
    val listener = remember(onClick) { onClick?.let { ComposeSingleClickListenerWithValue(it) } }
    Box(
        modifier = Modifier
            .thenIfNonNull(listener) { Modifier.clickable { listener?.onClick(resultEntry.adId) } }
            .padding(FinnTheme.dimensions.paddingMedium),
        contentAlignment = Alignment.TopStart,
    ) {
        // This variant passes a plain Modifier because Box has no weight scope. The badge takes
        // the place the ribbons have in the list variant.
        JobSearchResultContent(
            modifier = Modifier,
            resultEntry,
            content = { JobSearchResultBadge(resultEntry = resultEntry) },
        )
    }
}

@Composable
private fun JobSearchResultContent(
    modifier: Modifier,
    item: SearchResultComposeItem,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) lets the text column fill whatever the favorite button leaves free, which
            // keeps the button pinned at the row's right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                content()
                TimeAndLocation(item)
                SearchResultTitles(item)
            }
            Box(modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall)) {
                FavoriteButtonWithViewModel(
                    item.adId,
                    item.mainSearchKey,
                    false,
                )
            }
        }
        JobInfoItemsList(item)
        // The author line appears only for non-private entries that also have a non-null author.
        // The attribute lines below depend only on their own nullness.
        if (!item.isPrivate) {
            item.author?.let {
                DetailText(it)
            }
        }
        item.primaryAttributes?.let {
            // Both attribute lines pass Int.MAX_VALUE as DetailText's second argument, while the
            // author line uses its default.
            DetailText(it, Int.MAX_VALUE)
        }
        item.secondaryAttributes?.let {
            DetailText(it, Int.MAX_VALUE)
        }
    }
}

@Composable
fun JobStatusRibbons(resultEntry: SearchResultComposeItem) {
    resultEntry.ribbon?.let { FinnStatusRibbon(it) }
    resultEntry.secondaryRibbon?.let {
        // The secondary ribbon gets top spacing only when a primary ribbon is drawn above it. With
        // no primary ribbon it starts flush at the top. The lambda's parameter is unused; only the
        // ribbon's presence matters.
        val modifier = resultEntry.ribbon?.let { modifier -> Modifier.padding(top = FinnTheme.dimensions.paddingMicro) }
            ?: Modifier
        FinnStatusRibbon(it, modifier)
    }
}

@Composable
fun JobInfoItemsList(resultEntry: SearchResultComposeItem) {
    // A null list draws nothing. Exactly one item becomes a single Text with no maxLines limit.
    // Any other size, including an empty list, goes to the flow row. For example, ["2013", "95200
    // km", "114 034 kr"] has size 3, so it takes the flow-row branch.
    resultEntry.infoItems?.let { infoItems ->
        if (infoItems.size == 1) {
            val firsItem = infoItems.firstOrNull() ?: ""
            Text(
                text = firsItem,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
                overflow = TextOverflow.Ellipsis,
            )
        } else {
            JobInfoFlowRow(infoItems)
        }
    }
}

@Composable
fun JobInfoFlowRow(infoItems: List<String>) {
    // Items sit side by side with paddingMediumSmall between them and wrap to a new line when the
    // width runs out. Each item is held to one line and ellipsized, so a long entry cannot push
    // the others out of view.
    FlowRow(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMicro),
        mainAxisSpacing = FinnTheme.dimensions.paddingMediumSmall,
    ) {
        infoItems.forEach { text ->
            Text(
                text = text,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
fun JobSearchResultBadge(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
) {
    // Only the first label of type PRIMARY is shown. Null labels, or a list without a primary
    // label, draw no badge.
    resultEntry.labels?.firstOrNull { it.type == LabelType.PRIMARY }?.let { label ->
        DefaultBadge(label.text, modifier)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun JobInfoFlowRowPreview() {
    FinnTheme {
        JobInfoFlowRow(
            listOf("Deltidsjobb", "Frist 12.10.2022", "Vare organisasjon"),
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun JobListResultItemPreview() {
    // The sample entry sets both ribbons, so the preview shows the spacing between stacked
    // ribbons. It has no labels, so the aggregated variant would show no badge unless one is
    // added.
    val item = SearchResultComposeItem(
        adId = 0L,
        mainSearchKey = SearchKey.SEARCH_ID_CAR_USED,
        heading = "Volkswagen Golf",
        location = "Bergen",
        primaryAttributes = null,
        secondaryAttributes = "Merkeforhandler • 6 mnd garanti • Bytterett • Service",
        infoItems = listOf("2013", "95200 km", "114 034 kr"),
        author = "Bil Forhandler AS",
        ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
        secondaryRibbon = Ribbon("Be om videovisning", RibbonStyle.SUCCESS),
        isPrivate = false,
    )
    FinnTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            JobListResultItem(item)
            // A gray 2 dp divider separates the two variants in the preview.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(Color.Gray))
            // The copy adds a PRIMARY label so that JobSearchResultBadge has something to render
            // in this variant.
            JobListResultAggregatedItem(
                resultEntry = item.copy(
                    labels = listOf(Label("1", "Status", LabelType.PRIMARY)),
                ),
            )
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(Color.Gray))
        }
    }
}
