/*
 * Draws the real-estate front page's pieces in Compose: horizontal rows of ad cards, the login
 * prompt, tool and tip cards and market pills, plus the list types and sheet state the page passes
 * around. Every ad list goes through AdRow, which pages by calling its loadMore lambda once the
 * last card is visible and canLoadMore is true; favourites never page because they pass false. The
 * card lambda decides how each ad looks: AdCard for the personal lists, and the popular card with
 * click and favourite counts for PopularAdsList. Card width comes from
 * RealEstateFrontpageListSizes through itemWidth, the same for every card in a row.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.realestateclient.AdListUI
import com.oblera.nmp.realestateclient.AdViewingUI
import com.oblera.nmp.realestateclient.FrontpageAdUI
import com.oblera.nmp.realestateclient.RealEstateTipType
import com.oblera.nmp.realestateclient.RealEstateToolType
import com.oblera.nmp.realestateclient.RealEstateUsefulTip
import com.oblera.nmp.realestateclient.RealEstateUsefulTool
import com.oblera.nmp.realestateclient.RecommendationsUI
import com.oblera.nmp.realestateclient.SubVerticalUI
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList

/** The front page's lists, each tagged on the object page's tracking. */
enum class FrontpageListType {
    /**
     * RealEstateFrontpageTracking builds load-more event names from these names in lower case, so
     * renaming an entry changes the tracked name: FAVORITES_SALE gives "load_more_favorites_sale".
     */
    FAVORITES_SALE,
    FAVORITES_LETTING,
    SAVED_SEARCHES_SALE,
    SAVED_SEARCHES_LETTING,
    HISTORY_SALE,
    HISTORY_LETTING,
    RECOMMENDATIONS_SALE,
    RECOMMENDATIONS_LETTING,
    /**
     * The popular list has only a sale entry, and PopularAdsList always reports POPULAR_SALE.
     */
    POPULAR_SALE,
}

/** The viewing sheet: hidden, or shown for the ad [adId] at [address] with its [viewings]. */
sealed interface ActionSheetState {
    data object Hide : ActionSheetState
    data class Show(val adId: Long, val viewings: AdViewingUI, val address: String?) : ActionSheetState
}

/** The width the front page's lists are given; the cards are sized from it. */
@Immutable
data class RealEstateFrontpageListSizes(val availableWidth: Dp)

/** A row of ad cards that asks for more ([loadMore]) when its end shows and the server holds more. */
@Composable
private fun AdRow(
    modifier: Modifier,
    ads: ImmutableList<FrontpageAdUI>,
    canLoadMore: Boolean,
    loadMore: () -> Unit,
    sizes: RealEstateFrontpageListSizes,
    card: @Composable (FrontpageAdUI, Modifier) -> Unit,
) {
    /**
     * The list state is remembered across recompositions, so the scroll position and layout info
     * survive them.
     */
    val listState = rememberLazyListState()
    /**
     * atEnd is true when the last visible index reaches the last item: items 7 to 9 visible out of
     * 10 gives 9 >= 9. An empty row gives -1 >= -1, which is also true. derivedStateOf signals
     * only when the boolean flips, not on every scroll frame.
     */
    val atEnd by remember {
        derivedStateOf { (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) >= listState.layoutInfo.totalItemsCount - 1 }
    }
    /**
     * The effect is also keyed on ads.size, so when a page arrives while the end is still in view
     * it runs again and asks for the next page. Keyed on atEnd alone, a short new page that keeps
     * the end visible would never trigger another load.
     */
    LaunchedEffect(atEnd, ads.size) {
        if (atEnd && canLoadMore) loadMore()
    }
    val width = sizes.itemWidth()
    LazyRow(
        modifier = modifier,
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
    ) {
        // Cards are keyed by adId, so they keep their state when pages are appended. adIds must be
        // unique within one list, because LazyRow rejects duplicate keys.
        items(ads, key = { it.adId }) { ad -> card(ad, Modifier.width(width)) }
    }
}

@Composable
private fun AdCard(modifier: Modifier, ad: FrontpageAdUI, onClick: (Long) -> Unit, onViewing: (FrontpageAdUI) -> Unit) {
    // A tap passes only the ad id to onClick, while a long press hands the whole ad to onViewing
    // for the viewing sheet. Viewings are always shown on these cards.
    FrontPageListItemDefault(
        modifier = modifier,
        image = ad.image,
        location = ad.location,
        title = ad.title,
        adViewing = ad.viewings,
        bedrooms = ad.bedrooms,
        size = ad.size,
        caption = ad.caption,
        adId = ad.adId,
        onClick = onClick,
        onLongClick = { onViewing(ad) },
        adType = ad.adType,
        badge = ad.badge,
        showViewings = true,
    )
}

@Composable
internal fun FavoriteList(
    modifier: Modifier,
    favorites: AdListUI,
    onFavoriteClick: (Long) -> Unit,
    onFavoriteViewing: (FrontpageAdUI) -> Unit,
    sizes: RealEstateFrontpageListSizes,
) {
    // Favourites never load more: canLoadMore is false and loadMore does nothing.
    AdRow(modifier, favorites.list, false, {}, sizes) { ad, cardModifier -> AdCard(cardModifier, ad, onFavoriteClick, onFavoriteViewing) }
}

@Composable
internal fun SavedSearchList(
    modifier: Modifier,
    state: AdListUI,
    goToObjectPage: (Long) -> Unit,
    onShowViewingSheet: (FrontpageAdUI) -> Unit,
    savedSearchLoadMore: () -> Unit,
    sizes: RealEstateFrontpageListSizes,
) {
    // Paging follows the saved-search list's own canLoadMore flag.
    AdRow(modifier, state.list, state.canLoadMore, savedSearchLoadMore, sizes) { ad, cardModifier -> AdCard(cardModifier, ad, goToObjectPage, onShowViewingSheet) }
}

@Composable
internal fun RecommendationList(
    modifier: Modifier,
    list: RecommendationsUI,
    goToObjectPage: (Long) -> Unit,
    onShowViewingSheet: (FrontpageAdUI) -> Unit,
    loadMore: () -> Unit,
    sizes: RealEstateFrontpageListSizes,
) {
    // Paging follows canLoadMore on the recommendations.
    AdRow(modifier, list.recommendations, list.canLoadMore, loadMore, sizes) { ad, cardModifier -> AdCard(cardModifier, ad, goToObjectPage, onShowViewingSheet) }
}

@Composable
internal fun PopularAdsList(
    modifier: Modifier,
    popular: AdListUI,
    onPopularClick: (Long, FrontpageListType) -> Unit,
    popularLoadMore: () -> Unit,
    sizes: RealEstateFrontpageListSizes,
) {
    // A tap reports POPULAR_SALE along with the ad id, because this is the only popular list.
    AdRow(modifier, popular.list, popular.canLoadMore, popularLoadMore, sizes) { ad, cardModifier ->
        FrontPageListItemPopular(
            modifier = cardModifier,
            image = ad.image,
            location = ad.location,
            title = ad.title,
            caption = ad.caption,
            adId = ad.adId,
            onClick = { onPopularClick(it, FrontpageListType.POPULAR_SALE) },
            adType = ad.adType,
            badge = ad.badge,
            clicks = ad.clicks,
            favorites = ad.favorites,
        )
    }
}

/** The clicks and favourites an ad has had. */
@Composable
internal fun NumberOfClicksAndFavorites(modifier: Modifier, clicks: Long, numberOfFavorites: Long) {
    // The eye icon with the click count comes first, then the heart with the favourite count. The
    // end padding after the clicks separates the two pairs.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        WarpIcon(icon = WarpIconResources.eyeOn, size = WarpTheme.dimensions.icon.small)
        WarpText(text = clicks.toString(), modifier = Modifier.padding(start = WarpTheme.dimensions.space05, end = WarpTheme.dimensions.space15), style = WarpTextStyle.Detail)
        WarpIcon(icon = WarpIconResources.heart, size = WarpTheme.dimensions.icon.small)
        WarpText(text = numberOfFavorites.toString(), modifier = Modifier.padding(start = WarpTheme.dimensions.space05), style = WarpTextStyle.Detail)
    }
}

/** The prompt that takes the place of the personal lists when no one is logged in. */
@Composable
internal fun FrontpageLogin(modifier: Modifier, onLogIn: () -> Unit) {
    // Children stack from the top and line up at the start edge, across the full width.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        WarpText(text = stringResource(com.oblera.nmp.warp.R.string.login_title), style = WarpTextStyle.Title3)
        WarpText(text = stringResource(com.oblera.nmp.warp.R.string.login_description), style = WarpTextStyle.Body)
        WarpButton(
            text = stringResource(no.fenrivex.dna.R.string.log_in),
            onClick = onLogIn,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            style = WarpButtonStyle.Secondary,
        )
    }
}

/** The tools, in a row of cards. */
@Composable
internal fun UsefulTools(modifier: Modifier, tools: ImmutableList<RealEstateUsefulTool>, onTool: (RealEstateToolType) -> Unit) {
    // Tools are not keyed, so items are tracked by their position in the list.
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
    ) {
        items(tools) { tool -> ToolBox(modifier = Modifier, tool = tool, onClick = onTool) }
    }
}

/** The tips, one card each. */
@Composable
internal fun UsefulTips(modifier: Modifier, state: ImmutableList<RealEstateUsefulTip>, onClick: (RealEstateTipType) -> Unit) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)) {
        // A plain forEach in a Column composes every tip at once, with no laziness. Each card is
        // clickable over its whole padded area because clickable comes before padding.
        state.forEach { tip ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.subtle, WarpTheme.shapes.roundedMedium)
                    .clickable { onClick(tip.tipType) }
                    .padding(WarpTheme.dimensions.space2),
            ) {
                WarpText(text = tip.title, style = WarpTextStyle.Title4)
                WarpText(text = tip.description, modifier = Modifier.padding(top = WarpTheme.dimensions.space1), style = WarpTextStyle.Body)
            }
        }
    }
}

/** One market's pill; a tap opens its search. */
@Composable
internal fun Pill(modifier: Modifier, subVertical: SubVerticalUI, onClick: (SubVerticalUI) -> Unit) {
    // The click handler is placed before the padding, so the whole padded pill responds to a tap,
    // not just its text.
    Row(
        modifier = modifier
            .background(WarpTheme.colors.background.subtle, WarpTheme.shapes.roundedMedium)
            .clickable { onClick(subVertical) }
            .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
    ) {
        WarpText(text = subVertical.title, style = WarpTextStyle.CaptionStrong)
    }
}
