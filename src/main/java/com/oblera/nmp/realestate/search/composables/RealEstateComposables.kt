/*
 * Builds the Jetpack Compose cards for real estate search results from one
 * SearchResultComposeItem, in a medium/large layout and a large-screen layout. Each card shows the
 * caller's image area, then an optional coloured highlight line, a logo and author row, and the
 * heading, location, info and attribute texts. It can add a viewing badge, and it ends with a row
 * that holds the status ribbon and the favourite button. The item's main search key decides the
 * extras: homes, new buildings and leisure sale get the highlight line, logo and viewings, while
 * lettings get only the logo. The viewing badge also needs a non-null flag list that lacks the
 * planned-sale flag.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.oblera.nmp.foundation.search.compose.Attributes
import com.oblera.nmp.foundation.search.compose.Info
import com.oblera.nmp.foundation.search.compose.SearchResultCard
import com.oblera.nmp.foundation.search.compose.TitleStrong
import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.warp.NMPTheme
import java.util.Date
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoriteButtonPreview
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.status.FinnStatusCornerRibbon
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.commons.SearchKey
import theme.FinnTheme

/**
 * Test tags let UI tests find the logo, highlight line and image composables.
 */
const val LOGO_IMAGE_TEST_TAG = "Logo image"
/**
 * The trailing space is kept because the line's ARGB int is appended to this tag in HighlightLine.
 */
const val HIGHLIGHT_LINE_TEST_TAG = "Highlight line color "
const val SMALL_IMAGE_TEST_TAG = "Small image"
const val MEDIUM_IMAGE_TEST_TAG = "Highlight listing image medium"
const val LARGE_IMAGE_TEST_TAG = "Highlight listing image large"
/**
 * A flag value in the item's flags list; when present, shouldShowViewings hides the viewing badge.
 */
const val IS_PLANNED_FLAG = "coming_for_sale"
/**
 * The prefix is stripped from the matching styling entry, so "highlight_colour:#FF0000" yields
 * "#FF0000".
 */
const val HIGHLIGHT_COLOR_PREFIX = "highlight_colour:"

/**
 * Card for medium and large result sizes: shared content first, then a row with the status ribbon
 * at the start and the tracked favourite button at the end.
 */
@Composable
fun RealEstateMediumAndLargeWrapper(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit,
    imageArea: @Composable ColumnScope.() -> Unit
) = SearchResultCard(
    modifier,
    onClick
) {
    RealEstateMediumAndLargeContent(resultEntry, imageArea)

    Row(
        Modifier.fillMaxWidth(),
        Arrangement.Start,
        Alignment.Top
    ) {
        // The ribbon is drawn only when the item has one; the weighted Spacer still pushes the
        // favourite button to the far end when it is absent.
        resultEntry.ribbon?.let { FinnStatusCornerRibbon(ribbon = it) }
        Spacer(Modifier.weight(1f))
        RealEstateFavoriteButton(resultEntry = resultEntry, vertical = true)
    }
}

/**
 * Same layout as RealEstateMediumAndLargeWrapper, for previews, using FavoriteButtonPreview with
 * only the ad id and no tracking parameters.
 */
@Composable
fun RealEstateMediumAndLargeWrapperPreview(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit,
    imageArea: @Composable ColumnScope.() -> Unit
) = SearchResultCard(
    modifier,
    onClick
) {
    RealEstateMediumAndLargeContent(resultEntry, imageArea)

    Row(
        Modifier.fillMaxWidth(),
        Arrangement.Start,
        Alignment.Top
    ) {
        resultEntry.ribbon?.let { FinnStatusCornerRibbon(ribbon = it) }
        Spacer(Modifier.weight(1f))
        FavoriteButtonPreview(
            id = resultEntry.adId
        )
    }
}

/**
 * Stacks, in order, the image area, highlight line, logo/author row, common texts and, when
 * allowed, the viewing badge.
 */
@Composable
private fun RealEstateMediumAndLargeContent(
    item: SearchResultComposeItem,
    imageArea: @Composable ColumnScope.() -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        imageArea()
        HighlightLine(item)
        LogoAndOrgName(item)
        RealEstateCommon(
            resultEntry = item,
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMediumSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            )
        )
        // Viewing runs the same check itself; checking here as well keeps the padded Box out of
        // the layout when no badge would be drawn.
        if (shouldShowViewings(item)) {
            Box(
                modifier = Modifier.padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = 0.dp,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                ),
                contentAlignment = Alignment.TopStart
            ) {
                // Viewing receives no modifier here, so the Box supplies the outer padding.
                Viewing(resultEntry = item)
            }
        }
    }
}

@Composable
fun HighlightLine(resultEntry: SearchResultComposeItem) {
    // Only homes, new buildings and leisure sale items can show a highlight line; other search
    // keys draw nothing.
    if (supportsVeksthusPremiumTypes(resultEntry)) {
        // The highlight colour is sent as a styling entry of the form "highlight_colour:<colour>"
        val highlightText = resultEntry.styling?.firstOrNull { it.startsWith(HIGHLIGHT_COLOR_PREFIX) }
            ?.replace(HIGHLIGHT_COLOR_PREFIX, "")
        // A missing styling list, no matching entry, or an empty colour after stripping the prefix
        // all skip the line.
        if (highlightText.isNotNullOrEmpty()) {
            // android.graphics.Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and
            // throws IllegalArgumentException for text it cannot parse.
            val color = Color(android.graphics.Color.parseColor(highlightText))
            Divider(
                modifier = Modifier
                    .testTag(HIGHLIGHT_LINE_TEST_TAG + color.toArgb())
                    .fillMaxWidth(),
                color = color,
                thickness = 4.dp,
            )
        }
    }
}

/**
 * Row with an optional logo, the author name and optional caller content placed after the name;
 * the large-screen card passes the location as that content.
 */
@Composable
fun LogoAndOrgName(resultEntry: SearchResultComposeItem, BottomContent: (@Composable RowScope.() -> Unit)? = null) {
    // Nothing is composed, not even the padded row, when there is no author, no logo and no extra
    // content.
    if (resultEntry.author == null && resultEntry.logo == null && BottomContent == null) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Keyed on resultEntry, so the logo decision is worked out again only when a different
        // entry is passed.
        val linkItemList = remember(resultEntry) {
            when {
                supportsVeksthusPremiumTypes(resultEntry) -> true
                isLetting(resultEntry) -> true
                else -> false
            }
        }
        // Logos appear only for homes, new buildings, leisure sale and lettings; for other keys
        // the logo URL is ignored.
        if (linkItemList) {
            resultEntry.logo?.let {
                NMPTheme {
                    ImageWithNmpColorPlaceholder(
                        url = it,
                        modifier = Modifier
                            .height(24.dp)
                            .width(45.dp),
                        contentScale = ContentScale.Fit,
                        testTag = LOGO_IMAGE_TEST_TAG
                    )
                }
            }
        }

        // Falls back to the external partner name when there is no author.
        val nameBased = resultEntry.author ?: resultEntry.externalPartnerName
        nameBased?.let {
            @Suppress("UndefinedOrderOfExecution")
            AuthorText(
                modifier = Modifier
                    .weight(1f)
                    .then(
                        if (resultEntry.logo != null && linkItemList) {
                            Modifier.padding(horizontal = FinnTheme.dimensions.paddingMediumSmall)
                        } else {
                            Modifier
                        }
                    ),
                author = it
            )
        }
        // Runs inside the RowScope, so caller content can use Row modifiers such as weight.
        BottomContent?.invoke(this)
    }
}

private fun isLetting(itemData: SearchResultComposeItem) =
    itemData.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_LETTINGS

private fun supportsVeksthusPremiumTypes(itemData: SearchResultComposeItem) =
    itemData.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_HOMES ||
        itemData.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_NEWBUILDINGS ||
        itemData.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_LEISURE_SALE

/**
 * A null flags list makes the comparison false, so items without flags never show viewings; the
 * planned-sale flag also hides them.
 */
private fun shouldShowViewings(item: SearchResultComposeItem): Boolean =
    supportsVeksthusPremiumTypes(item) && item.flags?.contains(IS_PLANNED_FLAG) == false

@Composable
private fun AuthorText(modifier: Modifier, author: String) {
    Text(
        modifier = modifier,
        text = author,
        color = FinnTheme.warpColors.text.subtle,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = FinnTheme.typography.detail,
    )
}

/**
 * Vertical stack of heading, location, info items, primary and secondary attributes, each skipped
 * when its field is null.
 */
@Composable
fun RealEstateCommon(resultEntry: SearchResultComposeItem, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        resultEntry.heading?.let { TitleStrong(title = it) }
        resultEntry.location?.let {
            Location(
                location = it,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall)
            )
        }
        resultEntry.infoItems?.let { Info(infoItems = it) }

        resultEntry.primaryAttributes?.let { Attributes(attributes = it) }
        resultEntry.secondaryAttributes?.let { Attributes(attributes = it) }
    }
}

@Composable
fun Location(location: String, modifier: Modifier = Modifier) =
    Text(
        modifier = modifier,
        text = location,
        color = FinnTheme.warpColors.text.subtle,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = FinnTheme.typography.caption
    )

/**
 * Favourite button for the ad whose Pulse tracking vertical and category come from the item's main
 * search key.
 */
@Composable
fun RealEstateFavoriteButton(
    resultEntry: SearchResultComposeItem,
    vertical: Boolean = false
) {
    val pulseTrackingParams = FavoritesTrackingParams(
        vertical = PulseVerticalHelper.verticalFromSearchKey(resultEntry.mainSearchKey),
        category = PulseVerticalHelper.categoryFromSearchKey(resultEntry.mainSearchKey)
    )
    FavoriteButton(
        id = resultEntry.adId,
        type = FavoriteItemType.AD,
        trackingData = pulseTrackingParams
    )
}

/**
 * Rounded, bordered badge that names the first viewing time or, failing that, says viewing is by
 * appointment.
 */
@Composable
fun Viewing(resultEntry: SearchResultComposeItem, modifier: Modifier = Modifier) {
    if (shouldShowViewings(resultEntry)) {
        // Only the first entry is used; a null or empty list gives null and falls through to the
        // appointment text.
        val firstShowingTime = resultEntry.viewingTimes?.getOrNull(0)
        Text(
            modifier = modifier
                .border(
                    1.dp,
                    FinnTheme.warpColors.border.default,
                    RoundedCornerShape(22.dp)
                )
                .padding(
                    horizontal = FinnTheme.dimensions.paddingSmall,
                    vertical = FinnTheme.dimensions.paddingXSmall
                ),
            text = when {
                // The same-day check comes first because a time today also passes the future
                // check; it also catches a viewing earlier today that has already passed.
                firstShowingTime != null && DateUtils.isSameDayAs(
                    date1 = firstShowingTime,
                    date2 = Date()
                ) -> getViewingDateTodayFormatted(firstShowingTime)

                // A viewing on a later day is shown with its short date.
                firstShowingTime != null && DateUtils.isTodayOrInTheFuture(firstShowingTime) ->
                    getViewingDateFormatted(firstShowingTime)

                else -> stringResource(id = R.string.realestate_showing_by_appointment)
            },
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.detail
        )
    }
}

@Composable
private fun getViewingDateFormatted(date: Date): String {
    // The short date fills the placeholder of the realestate_showing string.
    val date = DateUtils.toViewingDateShort(date)
    return stringResource(id = R.string.realestate_showing, date)
}

@Composable
private fun getViewingDateTodayFormatted(date: Date): String {
    // Only the time of day is shown, since the today string already names the day.
    val time = DateUtils.toTimeOfDay(date)
    return stringResource(id = R.string.realestate_showing_today, time)
}

/**
 * Card for large screens: the location moves into the logo row, the heading is kept to one line,
 * and the attributes and viewing badge share a wrapping row.
 */
@Composable
fun RealEstateMediumAndLargeWrapperLargeScreen(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit,
    imageArea: @Composable ColumnScope.() -> Unit
) = SearchResultCard(
    modifier,
    onClick
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        imageArea()
        HighlightLine(resultEntry)
        // The trailing lambda becomes LogoAndOrgName's BottomContent, so the location sits after
        // the author name.
        LogoAndOrgName(resultEntry = resultEntry) {
            resultEntry.location?.let {
                Location(location = it)
            }
        }
        Column(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMediumSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            resultEntry.heading?.let {
                TitleStrong(
                    modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                    title = it,
                    maxLines = 1,
                )
            }
            resultEntry.infoItems?.let {
                // Info items are spaced by the medium-small padding here, unlike in
                // RealEstateCommon.
                Info(infoItems = it, Arrangement.spacedBy(FinnTheme.dimensions.paddingMediumSmall))
            }

            FlowRow(
                modifier = Modifier
                    .fillMaxWidth(),
                mainAxisAlignment = MainAxisAlignment.SpaceBetween,
                mainAxisSpacing = FinnTheme.dimensions.paddingMedium,
                crossAxisAlignment = FlowCrossAxisAlignment.Center,
                crossAxisSpacing = FinnTheme.dimensions.paddingXSmall
            ) {
                // Primary and secondary attributes are joined into one list; when build() returns
                // null, no Attributes composable is drawn.
                DottedListBuilder()
                    .add(resultEntry.primaryAttributes)
                    .add(resultEntry.secondaryAttributes)
                    .build()
                    ?.let { Attributes(attributes = it) }
                // Viewing checks shouldShowViewings itself, so nothing is added to the FlowRow
                // when viewings are not allowed.
                Viewing(resultEntry = resultEntry)
            }
        }
    }

    // Same trailing ribbon and favourite row as the medium and large card, added after the content
    // column.
    Row(
        Modifier.fillMaxWidth(),
        Arrangement.Start,
        Alignment.Top
    ) {
        resultEntry.ribbon?.let { FinnStatusCornerRibbon(ribbon = it) }
        Spacer(Modifier.weight(1f))
        RealEstateFavoriteButton(resultEntry = resultEntry, vertical = true)
    }
}
