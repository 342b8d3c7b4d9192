/*
 * Renders job search results as Compose rows and grid cards built from a SearchResultComposeItem.
 * JobSearchResultItem picks one of two list layouts from the item's main search key. The standard
 * layout shows a logo beside a text column, while the aggregated layout shows a badge, time and
 * location, titles, info items and attributes. Both layouts wrap the caller's onClick in a
 * remembered single-click listener, apply it only to the padded content area, and end with an
 * inset divider. JobSearchResultItemGrid is a separate card form, and the previews show both list
 * items inside NMPTheme.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.accompanist.flowlayout.FlowRow as AccompanistFlowRow
import com.oblera.nmp.foundation.search.compose.Attributes
import com.oblera.nmp.foundation.search.compose.FavoriteButtonWithViewModel
import com.oblera.nmp.foundation.search.compose.SearchResultCard
import com.oblera.nmp.foundation.search.compose.TitleStrong
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.job.shared.utils.parseTimestampToRelativeTime
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.ui.components.compose.DefaultBadge
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.LabelType

/**
 * Only SEARCH_ID_JOB_AGGREGATED selects the aggregated layout. Every other key, including
 * SEARCH_ID_JOB_FULLTIME used in the previews, gets the standard logo-and-text layout. The public
 * onClick is non-null, so both branches always receive a click handler.
 */
@Composable
fun JobSearchResultItem(
    item: SearchResultComposeItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    if (item.mainSearchKey == SearchKey.SEARCH_ID_JOB_AGGREGATED) {
        JobListResultAggregatedItem(item, modifier, onClick)
    } else {
        JobListResultItem(item, modifier, onClick)
    }
}

/**
 * onClick defaults to null. In that case singleClick stays null, thenIfNonNull adds no clickable
 * modifier, and the row is shown without click handling.
 */
@Composable
private fun JobListResultItem(
    item: SearchResultComposeItem,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // Keyed on onClick, so the listener is rebuilt only when the caller passes a different lambda
    // instance. The handler is adapted to the value-carrying listener type by passing Unit.
    val singleClick = remember(onClick) {
        if (onClick != null) {
            ComposeSingleClickListenerWithValue<Unit>(onClick = { onClick() })
        } else {
            null
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // clickable comes before padding, so the click area covers the padding around the image
        // and text, but not the divider below.
        Row(
            modifier = Modifier
                .thenIfNonNull(singleClick) {
                    Modifier.clickable { singleClick?.onClick(Unit) }
                }
                .padding(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            JobNewResultImage(resultEntry = item)
            JobSearchResultContent(
                modifier = Modifier.weight(1f),
                item = item,
            )
        }
        // The start inset is the row padding (space2), plus the logo width (space8, the size used
        // by JobNewResultImage), plus the row's spacedBy gap (space2). The divider therefore
        // starts under the text column rather than under the logo.
        HorizontalDivider(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2 + WarpTheme.dimensions.space8 +
                    WarpTheme.dimensions.space2,
            ),
            color = WarpTheme.colors.border.default,
            thickness = 0.5.dp,
        )
    }
}

/**
 * The text column takes all width left over by the favorite button, and the whole block takes the
 * width the parent row gives it through weight(1f). The opt-in is needed for the foundation
 * FlowRow used for labels.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun JobSearchResultContent(
    modifier: Modifier,
    item: SearchResultComposeItem,
) {
    val context = LocalContext.current
    Column(
        modifier = modifier,
    ) {
        Row {
            Column(modifier = Modifier.weight(1f)) {
                // Info items are joined into one bold line of up to two lines, for example
                // listOf("Utvikling", "IT") gives "Utvikling, IT". A null list shows nothing,
                // while an empty list still emits a Text with an empty string and its bottom
                // padding.
                item.infoItems?.let {
                    Text(
                        text = it.joinToString(", "),
                        color = WarpTheme.colors.text.default,
                        style = WarpTheme.typography.bodyStrong,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        modifier = Modifier.padding(
                            bottom = WarpTheme.dimensions.space025,
                        ),
                    )
                }
                // The author line is suppressed for private items. The first preview item sets
                // isPrivate = true, so its author is not shown.
                if (!item.isPrivate) {
                    item.author?.let {
                        Text(
                            text = it,
                            color = WarpTheme.colors.text.subtle,
                            style = WarpTheme.typography.captionStrong,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                // In this layout the heading is drawn in the smaller caption style below the info
                // items, and it gets no heading semantics, unlike SearchResultTitlesWarp.
                item.heading?.let {
                    Text(
                        modifier = Modifier.padding(
                            vertical = WarpTheme.dimensions.space1,
                        ),
                        text = it,
                        color = WarpTheme.colors.text.default,
                        style = WarpTheme.typography.caption,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }

                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
                ) {
                    item.location?.let {
                        Text(
                            text = it,
                            color = WarpTheme.colors.text.subtle,
                            style = WarpTheme.typography.detail,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    if (item.location.isNotNullOrEmpty() && item.timestamp != null) {
                        Text(
                            text = "\u2219",
                            color = WarpTheme.colors.text.subtle,
                            style = WarpTheme.typography.detail,
                        )
                    }
                    // The when is used as an expression without an else branch, so these two
                    // subtypes cover every Timestamp. A numeric timestamp is turned into relative
                    // text using the composition's context. A string timestamp is shown verbatim
                    // and drawn in bold detailStrong, which sets it apart from the plain relative
                    // time.
                    item.timestamp?.let { timestamp ->
                        val timeToDisplay = when (timestamp) {
                            is Timestamp.TimestampLong -> {
                                parseTimestampToRelativeTime(
                                    context = context,
                                    timestamp = timestamp.timestamp,
                                )
                            }

                            is Timestamp.TimestampString -> {
                                timestamp.timestampString
                            }
                        }
                        val timeStyle = if (timestamp is Timestamp.TimestampString) {
                            WarpTheme.typography.detailStrong
                        } else {
                            WarpTheme.typography.detail
                        }
                        Text(
                            text = timeToDisplay,
                            color = WarpTheme.colors.text.subtle,
                            style = timeStyle,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }

                // The promoted label is added first, so it leads the badge row. It exists only
                // when isPromoted is true and a ribbon is present, and the ribbon text becomes a
                // PRIMARY label with id "promoted". The item's own labels follow in their original
                // order.
                val allLabels = mutableListOf<Label>().apply {
                    if (item.isPromoted) {
                        item.ribbon?.let {
                            add(
                                Label(
                                    id = "promoted",
                                    text = it.ribbonText,
                                    type = LabelType.PRIMARY,
                                ),
                            )
                        }
                    }
                    item.labels?.let { addAll(it) }
                }

                // The spacer sits inside this check, so items without labels get no extra gap
                // below the location line.
                if (allLabels.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
                    ) {
                        allLabels.forEach { label ->
                            WarpBadge(
                                text = label.text,
                                style = when {
                                    // The id test runs before the type tests, so the promoted
                                    // label gets the Sponsored style even though its type is
                                    // PRIMARY. Any item label that happens to use id "promoted" is
                                    // styled the same way.
                                    label.id == "promoted" -> WarpBadgeStyle.Sponsored
                                    // Other PRIMARY labels become Success badges. SECONDARY labels
                                    // and any other type fall through to Info.
                                    label.type == LabelType.PRIMARY -> WarpBadgeStyle.Success
                                    label.type == LabelType.SECONDARY -> WarpBadgeStyle.Info
                                    else -> WarpBadgeStyle.Info
                                },
                            )
                        }
                    }
                }
            }
            // The favorite button sits in the outer Row, outside the weighted column, so it stays
            // at the end edge while the text column shrinks to make room for it.
            val favoriteButtonModifier = Modifier.padding(WarpTheme.dimensions.space05)
            Box(modifier = favoriteButtonModifier) {
                FavoriteButtonWithViewModel(
                    item.adId,
                    item.mainSearchKey,
                    false,
                )
            }
        }
    }
}

/**
 * Unlike the standard layout, this one has no logo, and the badge is passed as a slot into the
 * shared content. Its divider is inset only by the content padding (space2) and uses the theme's
 * borderWidth1 rather than a fixed 0.5.dp.
 */
@Composable
private fun JobListResultAggregatedItem(
    item: SearchResultComposeItem,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    val singleClick = remember(onClick) {
        if (onClick != null) {
            ComposeSingleClickListenerWithValue<Unit>(onClick = { onClick() })
        } else {
            null
        }
    }
    Column(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier
                .thenIfNonNull(singleClick) {
                    Modifier.clickable { singleClick?.onClick(Unit) }
                }
                .padding(WarpTheme.dimensions.space2),
        ) {
            JobAggregatedSearchResultContent(
                modifier = Modifier,
                item = item,
                badge = {
                    JobSearchResultBadge(
                        item = item,
                    )
                },
            )
        }
        HorizontalDivider(
            color = WarpTheme.colors.border.default,
            thickness = WarpTheme.dimensions.borderWidth1,
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
            ),
        )
    }
}

/**
 * Each string becomes its own single-line Text. The Accompanist flow row wraps whole items onto
 * new lines with a space15 gap between them, instead of joining them into one string.
 */
@Composable
private fun JobInfoFlowRow(
    list: List<String>,
) {
    AccompanistFlowRow(
        mainAxisSpacing = WarpTheme.dimensions.space15,
        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space025),
    ) {
        list.forEach {
            Text(
                text = it,
                color = WarpTheme.colors.text.default,
                style = WarpTheme.typography.bodyStrong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Emits sibling texts with no container of their own, so they stack inside the caller's Column in
 * this order: the heading with heading semantics, then every value from every entry in extras in
 * iteration order, then one optional shipping label. Each line is at most two lines long.
 */
@Composable
private fun SearchResultTitlesWarp(
    item: SearchResultComposeItem,
) {
    val modifier = Modifier.padding(
        vertical = WarpTheme.dimensions.space025,
    )
    item.heading?.run {
        SearchResultTitleWarp(
            modifier = modifier,
            text = this,
            style = WarpTextStyle.BodyStrong,
            isHeading = true,
        )
    }
    // extras is read without a null check, so it must be non-null. An empty extras adds no lines.
    item.extras.flatMap { it.values }.forEach { value ->
        SearchResultTitleWarp(
            modifier = modifier,
            text = value,
            style = WarpTextStyle.Body,
        )
    }
    // find returns only the first SECONDARY label with this id. It is drawn in the theme's
    // positive text color and is not also shown as a badge here.
    val specialStyleLabel = item.labels?.find {
        it.type == LabelType.SECONDARY &&
            it.id == "seller_pays_shipping"
    }
    specialStyleLabel?.run {
        SearchResultTitleWarp(
            modifier = modifier,
            text = this.text,
            style = WarpTextStyle.DetailStrong,
            color = WarpTheme.colors.text.positive,
        )
    }
}

/**
 * Every title is made focusable. Only one with isHeading = true also gets heading semantics, which
 * in this file is only the item heading. Text longer than maxLines (default 2) is cut off with an
 * ellipsis.
 */
@Composable
private fun SearchResultTitleWarp(
    modifier: Modifier = Modifier,
    isHeading: Boolean = false,
    color: Color = Color.Unspecified,
    text: String,
    maxLines: Int = 2,
    style: WarpTextStyle,
) {
    val contentModifier = if (isHeading) {
        modifier
            .focusable()
            .semantics { heading() }
    } else {
        modifier.focusable()
    }

    WarpText(
        text = text,
        modifier = contentModifier,
        color = color,
        style = style,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Shows a badge for the first PRIMARY label only, and nothing when labels is null or holds no
 * PRIMARY label.
 */
@Composable
private fun JobSearchResultBadge(
    modifier: Modifier = Modifier,
    item: SearchResultComposeItem,
) {
    val label = item.labels?.find { it.type == LabelType.PRIMARY }
    label?.run {
        DefaultBadge(
            modifier = modifier,
            text = this.text,
        )
    }
}

/**
 * The top Row puts badge, time and location, and titles in a weighted column beside the favorite
 * button. Info items, author and attributes are placed below that row, so they use the full width,
 * including the space under the button.
 */
@Composable
private fun JobAggregatedSearchResultContent(
    modifier: Modifier,
    item: SearchResultComposeItem,
    badge: @Composable () -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        Row {
            Column(modifier = Modifier.weight(1f)) {
                badge()
                TimeAndLocationWarp(item)
                SearchResultTitlesWarp(
                    item = item,
                )
            }
            val favoriteButtonModifier = Modifier.padding(WarpTheme.dimensions.space05)
            Box(modifier = favoriteButtonModifier) {
                FavoriteButtonWithViewModel(
                    item.adId,
                    item.mainSearchKey,
                    false,
                )
            }
        }
        JobInfoItemsList(
            item = item,
        )
        // As in the standard layout, private items never show their author.
        if (!item.isPrivate) {
            item.author?.run {
                DetailTextWarp(
                    text = this,
                )
            }
        }
        // Attributes use Int.MAX_VALUE lines so long text wraps fully instead of being cut to the
        // one-line default of DetailTextWarp.
        item.primaryAttributes?.run {
            DetailTextWarp(
                text = this,
                maxLines = Int.MAX_VALUE,
            )
        }
        item.secondaryAttributes?.run {
            DetailTextWarp(
                text = this,
                maxLines = Int.MAX_VALUE,
            )
        }
    }
}

/**
 * A single info item is drawn as one bold Text with no maxLines, so it can wrap across lines. Two
 * or more items, or an empty list, go to the flow row, and an empty list produces a row with no
 * children.
 */
@Composable
private fun JobInfoItemsList(
    item: SearchResultComposeItem,
) {
    item.infoItems?.run {
        if (size == 1) {
            Text(
                text = firstOrNull() ?: "",
                color = WarpTheme.colors.text.default,
                style = WarpTheme.typography.bodyStrong,
                overflow = TextOverflow.Ellipsis,
            )
        } else {
            JobInfoFlowRow(
                list = this,
            )
        }
    }
}

/**
 * The timestamp is hidden for disposed or promoted items, while the location is still shown
 * whenever it is non-null. Both sit on one full-width row with a space1 gap between them.
 */
@Composable
private fun TimeAndLocationWarp(item: SearchResultComposeItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space05),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (!item.isDisposed && !item.isPromoted) {
            // The explicit null branch keeps this nullable when exhaustive, so it compiles without
            // an else.
            when (val timestamp = item.timestamp) {
                is Timestamp.TimestampLong -> {
                    TimestampItemWarp(timestamp = timestamp.timestamp)
                }

                is Timestamp.TimestampString -> {
                    TimestampTextWarp(text = timestamp.timestampString)
                }

                null -> {
                    // No-op
                }
            }
        }
        item.location?.run {
            DetailTextWarp(
                text = this,
            )
        }
    }
}

/**
 * Shows a string timestamp verbatim. Here it uses the plain Detail style, whereas the standard
 * layout renders string timestamps in bold.
 */
@Composable
private fun TimestampTextWarp(text: String) {
    WarpText(
        text = text,
        color = WarpTheme.colors.text.subtle,
        style = WarpTextStyle.Detail,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Converts an epoch-style long into relative text at composition time using the current context.
 * The text is not remembered, so it is recomputed on each recomposition.
 */
@Composable
private fun TimestampItemWarp(timestamp: Long) {
    WarpText(
        text = parseTimestampToRelativeTime(
            context = LocalContext.current,
            timestamp = timestamp,
        ),
        color = WarpTheme.colors.text.subtle,
        style = WarpTextStyle.Detail,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Shared subtle detail text, one line by default. Callers pass Int.MAX_VALUE to let it wrap fully.
 */
@Composable
private fun DetailTextWarp(
    text: String,
    maxLines: Int = 1,
) {
    WarpText(
        text = text,
        color = WarpTheme.colors.text.subtle,
        style = WarpTextStyle.Detail,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Grid card showing the heading (bold, up to two lines), the author, the location and an optional
 * ribbon badge. Unlike the list layouts, it neither hides the author for private items nor checks
 * isPromoted. Any ribbon is drawn with the Sponsored style whatever its ribbonStyle is.
 */
@Composable
fun JobSearchResultItemGrid(
    item: SearchResultComposeItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    SearchResultCard(
        modifier,
        onClick,
        PaddingValues(WarpTheme.dimensions.space1),
        WarpTheme.dimensions.space025,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space15),
        ) {
            item.heading?.let {
                TitleStrong(it, maxLines = 2)
            }
            // This spacer and the one after the author are always added, so a missing heading or
            // author still leaves its gap.
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
            item.author?.let {
                Attributes(it)
            }
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
            item.location?.let {
                Attributes(it)
            }
            item.ribbon?.let {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
                WarpBadge(
                    text = it.ribbonText,
                    style = WarpBadgeStyle.Sponsored,
                )
            }
        }
    }
}

/**
 * Draws a fixed square card of size space8 with a border. A known image URL is drawn at the
 * smaller space7 size with ContentScale.Fit and centered, which leaves a margin inside the border.
 */
@Composable
fun JobNewResultImage(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
) {
    val imageSize = WarpTheme.dimensions.space8
    val imageContentSize = WarpTheme.dimensions.space7

    Card(
        modifier = modifier.size(imageSize),
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.background.default,
        ),
        border = BorderStroke(
            width = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.default,
        ),
    ) {
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            contentAlignment = Alignment.Center,
        ) {
            // The run branch is taken only when mainImage or its url is null, so the fallback
            // passes a null url and asks for the full space8 size, letting the placeholder fill
            // the card.
            resultEntry.mainImage?.url?.let { imageUrl ->
                ImageWithNmpColorPlaceholder(
                    url = imageUrl,
                    modifier = Modifier.size(
                        imageContentSize,
                    ),
                    contentScale = ContentScale.Fit,
                )
            } ?: run {
                ImageWithNmpColorPlaceholder(
                    url = resultEntry.mainImage?.url,
                    modifier = Modifier.size(imageSize),
                )
            }
        }
    }
}

/**
 * Both sample items use SEARCH_ID_JOB_FULLTIME, so only the standard layout is previewed. The
 * first item is private with a ribbon, and the second carries one PRIMARY label, which shows as a
 * Success badge.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun JobSearchResultItemPreview() {
    val jobData1 = SearchResultComposeItem(
        adId = 0,
        mainSearchKey = SearchKey.SEARCH_ID_JOB_FULLTIME,
        heading = "Senior Android Developer",
        location = "Oslo",
        timestamp = Timestamp.TimestampString("I dag"),
        author = "Eksempelbedriften",
        infoItems = listOf("Utvikling", "IT"),
        primaryAttributes = "1 stilling",
        secondaryAttributes = "Søknadsfrist: 15. januar",
        ribbon = Ribbon(
            ribbonText = "Fremhevet",
            ribbonStyle = RibbonStyle.SPONSORED,
        ),
        secondaryRibbon = Ribbon(
            ribbonText = "Enkel søknad",
            ribbonStyle = RibbonStyle.SUCCESS,
        ),
        isPrivate = true,
    )

    val jobData2 = SearchResultComposeItem(
        adId = 1,
        mainSearchKey = SearchKey.SEARCH_ID_JOB_FULLTIME,
        heading = "Ledig stilling innen salg",
        location = "Bergen",
        timestamp = Timestamp.TimestampString("I går"),
        labels = listOf(
            Label(
                id = "1",
                text = "Ny",
                type = LabelType.PRIMARY,
            ),
        ),
        author = "Bedrift AS",
        infoItems = listOf("Salg og service"),
        primaryAttributes = "3 stillinger",
    )

    NMPTheme {
        Column {
            JobSearchResultItem(
                item = jobData1,
                onClick = {},
            )
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space025))
            JobSearchResultItem(
                item = jobData2,
                onClick = {},
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun JobSearchResultItemGridPreview() {
    NMPTheme {
    }
}
